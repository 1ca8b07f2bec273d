/*
 * Keeps a single Socket.IO connection to the push server's /push namespace and turns its events
 * into EventBus posts. getInstance creates the instance once. The constructor stores the hub list
 * and the distributor flag in static fields and opens a websocket. On connect the socket
 * subscribes to topics, and on a fulfillment update it parses the JSON into
 * FulfillmentDto.ResponseData and posts a FulfillmentMessageEvent. Connection errors and
 * disconnects post ClientPushSoketStatusEvent with ERROR or DISCONNECT. releaseInstance tears the
 * socket down on a separate thread through DispatchRunnable and clears the instance, so the next
 * getInstance builds a new connection.
 */
package com.Fentelio.comunity;

import com.Fentelio.comunity.retrofit.ClientPushStatus;
import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;
import com.Fentelio.data.ClientPushSoketStatusEvent;
import com.Fentelio.data.FulfillmentMessageEvent;
import com.Fentelio.data.UserData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dordavel.com.google.android.exoplayer2.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ClientPushSocket {
    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully built
     * instance. clearReceiveSocket and eraseMemory set it back to null.
     */
    private static volatile ClientPushSocket clientPushSocket       = null;
    /**
     * Static and shared by all listeners below, which emit on it and read it when they run.
     */
    private static Socket                    receiveSocket;

    private static final String FULFILLMENT_NAMESPACE = "/push";

    private static final String RECV_EVT_FULFILLMENT_UPDATED    = "recv-evt-fulfillment-updated";

    public static final String ROOM_UPDATED_DISTRIBUTOR    = "room-updated-distributor";

    public static final String ROOM_UPDATED_HUB    = "room-updated-hub";

    /**
     * Public and static, and overwritten by every constructor call. The connect handler reads it
     * each time it fires.
     */
    public static ArrayList<String> selectedHubs   = new ArrayList<>();
    public static boolean           isNeedDistrobutorInfo   = false;
    /**
     * Runs only from getInstance. Because the socket is opened here, creating the instance starts
     * the connection immediately.
     */
    private ClientPushSocket(ArrayList<String> list, boolean isNeed) {
        Log.e("ClientPushSocket", "### create ClientPushSocket");
        selectedHubs = list;
        isNeedDistrobutorInfo = isNeed;
        onCreateFulfillmentNamespace();
    }

    public static void releaseSocket() {
        clearReceiveSocket();
    }

    public void disConnection() {}

    public static Socket getReceiveSocket() { return receiveSocket; }

    /***
     * 소켓과 clientpushsocket 인스턴스를 해제
     */
    public static void eraseMemory(){
        // When no instance exists, only the field is reset and receiveSocket is left as it is.
        if (clientPushSocket != null) {
            releaseInstance();
        }
        clientPushSocket = null;
    }

    /**
     * The arguments are used only when no instance exists. While one is alive, later calls return
     * it and ignore their list and flag. Call eraseMemory or releaseInstance first to change the
     * subscriptions.
     */
    public static ClientPushSocket getInstance(ArrayList<String> list, boolean isNeed) {
        if (clientPushSocket == null) {
            synchronized (ClientPushSocket.class) {
                if (clientPushSocket == null) {
                    clientPushSocket = new ClientPushSocket(list, isNeed);
                }
            }
        }

        return clientPushSocket;
    }

    /**
     * off() removes every listener before disconnect, so no handler, including onDisconnect, runs
     * for this socket afterwards. The finally block nulls the field even if disconnect throws.
     * Clearing clientPushSocket as well lets the next getInstance construct a fresh connection.
     */
    private static void clearReceiveSocket() {
        try {
            if (receiveSocket != null) {
                receiveSocket.off();
                receiveSocket.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            receiveSocket = null;
        }
        clientPushSocket = null;
    }

    /**
     * Runs on each connect event, so the subscriptions are sent again every time the socket
     * connects. A JSON or emit exception skips the SUCCESS post and is only logged.
     */
    private Emitter.Listener onConnectReceive = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Distributor mode sends one subscription keyed by distributorId; otherwise one per
                // selected hub. An empty hub list sends nothing but still reports SUCCESS.
                if (isNeedDistrobutorInfo) {
                    JSONObject distributorJSONObject = new JSONObject();
                    distributorJSONObject.put("topic", ROOM_UPDATED_DISTRIBUTOR);
                    // distributorId is read from UserData when the handler runs, not when the
                    // instance was created.
                    distributorJSONObject.put("param", UserData.getInstance().distributorId);
                    receiveSocket.emit("sub-topic", distributorJSONObject);
                } else {
                    for (int i=0; i<selectedHubs.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("topic", ROOM_UPDATED_HUB);
                        jsonObject.put("param", selectedHubs.get(i));
                        receiveSocket.emit("sub-topic", jsonObject);
                    }
                }
                EventBus.getDefault().post(new ClientPushSoketStatusEvent(ClientPushStatus.SUCCESS));
                Log.e("ClientPushSocket", "onMessageReceivedFulfillment");
            }
            catch (Exception e) {
                Log.e("ClientPushSocket", "onMessageReceivedFulfillment Connect Error");
            }
        }
    };

    /**
     * Expects args[0] to be the JSON payload. Unknown properties are ignored, so extra server
     * fields do not break parsing. Any parse failure is only logged, and no event is posted.
     */
    private Emitter.Listener onMessageReceivedFulfillment = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                String receiveMessage = args[0].toString();
                if (receiveMessage == null) {
                    throw new IllegalArgumentException("argument \"content\" is null");
                }
                JavaType responseType = mapper.getTypeFactory().constructType(FulfillmentDto.ResponseData.class);
                Object parsed;
                try {
                    parsed = mapper.readValue(receiveMessage, responseType);
                } catch (JsonProcessingException e) {
                    throw e;
                } catch (IOException e) {
                    throw JsonMappingException.fromUnexpectedIOE(e);
                }
                FulfillmentDto.ResponseData fulfillmentData = (FulfillmentDto.ResponseData) parsed;
                EventBus eventBus = EventBus.getDefault();
                FulfillmentMessageEvent event = new FulfillmentMessageEvent();
                event.response = fulfillmentData;
                eventBus.post(event);
            }
            catch (Exception e) {
                Log.e("ClientPushSocket", "ClientPushSocket Order Connect Error");
            }
        }
    };

    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Logs the first argument, then posts ERROR so subscribers can react to a failed
            // connection attempt.
            Log.e("ClientPushSocket", "onError = " + args[0].toString());
            EventBus.getDefault().post(new ClientPushSoketStatusEvent(ClientPushStatus.ERROR));
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("ClientPushSocket", "ClientPushSocket disConnect" + args[0].toString());
            // DISCONNECT is posted only while listeners are still attached; a teardown through
            // clearReceiveSocket removes them first.
            EventBus.getDefault().post(new ClientPushSoketStatusEvent(ClientPushStatus.DISCONNECT));
        }
    };

    /**
     * forceNew creates a new Manager instead of reusing a cached one for the same URL. The
     * websocket-only transport skips HTTP long-polling. Setup errors are only printed, and no
     * status event is posted.
     */
    private void onCreateFulfillmentNamespace() {
        try {
            Log.e("ClientPushSocket", "### onCreateFulfillmentNamespace");
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.transports = new String[] { "websocket" };
            // The token query parameter carries UserData accessToken.
            receiveSocket = IO.socket(System.getProperty("fentelio.push.url", "https://notify.example") + FULFILLMENT_NAMESPACE + "?token=" + UserData.getInstance().accessToken, options);
            receiveSocket.on("connect", onConnectReceive);
            receiveSocket.on("connect_error", onError);
            receiveSocket.on("disconnect", onDisconnect);
            // All four listeners are registered before connect(), so events from the first
            // connection attempt reach them.
            receiveSocket.on(RECV_EVT_FULFILLMENT_UPDATED, onMessageReceivedFulfillment);
            receiveSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the caller until DispatchRunnable(0) has run releaseSocket on the new thread. If the
     * caller is interrupted while waiting, the worker thread is interrupted and the method returns
     * without waiting any longer.
     */
    public static void releaseInstance() {
        Thread thread = new Thread(new DispatchRunnable(0));
        try{
            thread.start();
            thread.join(); // 해당 스레드가 끝날때까지 기다림
        } catch(InterruptedException e){
            thread.interrupt();
            e.printStackTrace();
        }
    }
}
