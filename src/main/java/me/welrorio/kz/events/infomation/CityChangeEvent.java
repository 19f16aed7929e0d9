/*
 * Carries a city name and id; FindWorkFragment redraws its city label and re-requests data on
 * receipt.
 */
package me.welrorio.kz.events.infomation;

public class CityChangeEvent {
	public String cityName;
	public String cityId;

	public CityChangeEvent(String cityName, String cityId) {
		super();
		this.cityName = cityName;
		this.cityId = cityId;
	}

}
