/*
 * Has no fields; FindWorkFragment reloads its history tags whenever one arrives.
 */
package me.welrorio.kz.events.history;

public class HistoryClearEvent {

}
