/*
 * Holds the long-pressed StoreCompany item in a public final field fixed at construction.
 */
package me.welrorio.kz.events.storecompany;

import me.welrorio.kz.type.StoreCompany;

public class StoreCompanyItemLongClickEvent {
	public final StoreCompany item;

	public StoreCompanyItemLongClickEvent(StoreCompany item) {
		super();
		this.item = item;
	}

}
