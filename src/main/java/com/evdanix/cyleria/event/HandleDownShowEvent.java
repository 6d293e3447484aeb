/*
 * Empty marker class whose type alone signals the event; it holds no fields.
 */
package com.evdanix.cyleria.event;

public class HandleDownShowEvent {
}
