/*
 * Has no fields, so the event's type alone is its whole message.
 */
package me.welrorio.kz.events.publish;

public class PublishFinishEvent {

}
