/*
 * A selectable label made of an id, its display text and a checked flag that starts false and
 * changes only through setChecked.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

public class Lable implements BaseType{
private String id;
private String lableContent;
private boolean isChecked;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getLableContent() {
	return lableContent;
}
public void setLableContent(String lableContent) {
	this.lableContent = lableContent;
}
public boolean isChecked() {
	return isChecked;
}
public void setChecked(boolean isChecked) {
	this.isChecked = isChecked;
}

}
