/*
 * Wraps one ClientPushStatus in an event object whose final field is set only by its constructor.
 */
package com.Fentelio.data;

import com.Fentelio.comunity.retrofit.ClientPushStatus;

public class ClientPushSoketStatusEvent {
    public final ClientPushStatus status;

    public ClientPushSoketStatusEvent(ClientPushStatus status) {
        this.status = status;
    }
}
