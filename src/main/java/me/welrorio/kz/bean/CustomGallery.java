/*
 * Serializable record of one storage path and whether it is selected.
 */
package me.welrorio.kz.bean;

import java.io.Serializable;

public class CustomGallery implements Serializable {
        public boolean isSeleted = false;
        public String sdcardPath;
}
