/*
 * Stand-in for Play Games Services v2's events client: no sign-in service is rebuilt, and nothing
 * calls a member of it.
 */
package com.google.android.gms.games;

public class EventsClient {
}
