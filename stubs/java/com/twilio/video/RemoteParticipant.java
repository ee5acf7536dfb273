// Stand-in for Twilio Video's RemoteParticipant: the type that Room.Listener's participant
// callbacks name; no participant joins a stand-in room, so it has no members.
package com.twilio.video;

public class RemoteParticipant {
}
