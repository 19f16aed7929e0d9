/*
 * Holds the clicked StoreCompany item in a public final field fixed at construction.
 */
package me.welrorio.kz.events.storecompany;

import me.welrorio.kz.type.StoreCompany;

public class StoreCompanyItemClickEvent {
	public final StoreCompany item;

	public StoreCompanyItemClickEvent(StoreCompany item) {
		super();
		this.item = item;
	}

}
