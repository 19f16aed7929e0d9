/*
 * Declares an empty class; its instances hold no fields or state.
 */
package me.welrorio.recruit.enterprise.event;

public class FinishPermitDailogEvent {

}
