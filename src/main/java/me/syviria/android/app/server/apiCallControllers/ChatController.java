/*
 * Wraps the server's chat endpoints as static, callback-based calls. They cover loading one or
 * many conversations, counting unread messages, marking conversations received or read, deleting
 * and blocking them, sending text or image messages, and downloading an image as a Bitmap. Most
 * methods build a request model from the user id and token, check InternetManager, create an
 * ApiService from RetrofitNetworkConfigurator and queue the call through
 * APIHelper.enqueueWithRetry. A successful, non-empty body then goes to getResponseObject and
 * anything else goes to onError. getImage instead posts JSON through a shared OkHttp client and
 * the nested retry callback, which re-enqueues clones until it gets HTTP 200 or runs out of
 * retries. With no connection only a toast is shown, and an exception while setting up a call is
 * only logged; in both cases the caller's callback is not invoked.
 */
package me.syviria.android.app.server.apiCallControllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.controlers.RetryableCallback;
import me.syviria.android.app.server.model.base.BaseRequest;
import me.syviria.android.app.server.model.chat.BlockConversationResponse;
import me.syviria.android.app.server.model.chat.ChatMessageRequest;
import me.syviria.android.app.server.model.chat.ChatMessageResponse;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.server.model.chat.ConversationRequest;
import me.syviria.android.app.server.model.chat.ConversationResponse;
import me.syviria.android.app.server.model.chat.ConversationsRequest;
import me.syviria.android.app.server.model.chat.ConversationsResponse;
import me.syviria.android.app.server.model.chat.CountUnreadResponse;
import me.syviria.android.app.server.model.chat.DeleteConversationRequest;
import me.syviria.android.app.server.model.chat.DeleteConversationResponse;
import me.syviria.android.app.server.model.chat.GetImageRequest;
import me.syviria.android.app.server.model.chat.MarkAsReceivedRequest;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state: every member is static, and the only shared objects are the no-op
 * callback, the Gson instance and the OkHttp client declared further down, which all calls reuse.
 */
public class ChatController {

    /**
     * Single-method listener used by the two-argument getConversation overload; it only ever hears
     * about a conversation that arrived non-null and is never told about failures.
     */
    public interface GetConversation
    {
        void getConversation(Conversation conversation);
    }

    /**
     * Tag under which the request methods write entries to LogUtil; the nested retry callback uses
     * its own tag.
     */
    public static String TAG = "ChatController";

    /**
     * Convenience lookup by conversation id for the signed-in user. It reads the id and token from
     * StorageManager at call time, outside any try, so getUserData() must already return a user or
     * the NullPointerException reaches the caller before any request is made. getConv is called at
     * most once, and only with a non-null conversation.
     */
    public static void getConversation(int conversationId, GetConversation getConv)
    {
        ChatController.getConversation(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(),
                conversationId,
                new CallbackInterfaceResponse<Conversation>() {
                    @Override
                    public void getResponseObject(Conversation response) {
                        // The inner overload already forwards only non-null conversations; this
                        // check still shields the listener if that ever changes.
                        if(response == null)
                        {
                            return;
                        }
                        getConv.getConversation(response);
                    }

                    @Override
                    public void onError() {
                        // Failures end here with a line on standard output, so the listener never
                        // learns that the lookup failed.
                        System.out.println("Get Conversation Error!");

                    }
                });
    }
    /**
     * Builds a request keyed by conversation id with the recipient slot null, then delegates;
     * getConversationByUser fills the opposite slot, so each request carries exactly one of the
     * two identifiers.
     */
    public static void getConversation(int userId, String token, int conversationId,
                                       final CallbackInterfaceResponse<Conversation> messageInterface){
        final ConversationRequest request = new ConversationRequest(userId, token, conversationId, null);
        getConversation(request,messageInterface);
    }
    /**
     * Shared path for both lookup styles. On a 2xx response with a body, the nested conversation
     * decides the outcome: present goes to getResponseObject, absent goes to onError. A non-2xx
     * status or an empty body also goes to onError.
     */
    public static void getConversation(ConversationRequest request, final CallbackInterfaceResponse<Conversation> messageInterface){
        try {
            if (InternetManager.isInternetAvailable()) {
                // The return value is discarded; the ApiService is created from whatever
                // getRetrofit returns for the application context.
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<ConversationResponse> call = apiService.getConversation(request);

                // Queued asynchronously through APIHelper.enqueueWithRetry with 3 as its retry
                // argument, so this method returns before either callback method runs.
                APIHelper.enqueueWithRetry(call,3,
                        new Callback<ConversationResponse>() {

                            @Override
                            public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final ConversationResponse conversationResponse = response.body();
                                    if(conversationResponse.getConversation() != null){
                                        messageInterface.getResponseObject(conversationResponse.getConversation());
                                    }else{
                                        messageInterface.onError();
                                    }
                                } else {
                                    messageInterface.onError();
                                }

                            }

                            // A cancelled call is logged and a NoConnectivityException shows the
                            // no-internet toast. In every case the failure is then logged again
                            // and onError is called, so a cancellation still reaches the caller as
                            // an error.
                            @Override
                            public void onFailure(Call<ConversationResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "getConversations - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "getConversations - onFailure  ", t.getLocalizedMessage());
                                messageInterface.onError();
                            }


                        });
            } else {
                // Offline branch: only a toast is shown and messageInterface receives neither
                // callback, so a caller waiting for a result must not rely on one arriving.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Exceptions thrown while building or queueing the call are logged and swallowed; the
            // callback is not invoked here either.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getConversations", e);
        }
    }
    /**
     * Looks up the conversation with a given user by filling the recipient slot and leaving the
     * conversation id null; the same success and error rules apply as for the id lookup.
     */
    public static void getConversationByUser(int userId, String token, int recipientId,
                                             final CallbackInterfaceResponse<Conversation> messageInterface){
        final ConversationRequest request = new ConversationRequest(userId, token, null, recipientId);
        getConversation(request,messageInterface);
    }

    /**
     * Fetches a page of the user's conversations. start and offset pass unchanged into
     * ConversationsRequest and the server interprets them. A body whose list is null is reported
     * through onError, while an empty list is delivered as a normal result.
     */
    public static void getConversations(int userId, String token, int start, int offset,
                                        final CallbackInterfaceResponse<List<Conversation>> messageInterface){
        // The user id fills both of the first two constructor arguments.
        final ConversationsRequest request = new ConversationsRequest(userId,userId, token, start, offset);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<ConversationsResponse> call = apiService.listConversations(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<ConversationsResponse>() {

                            @Override
                            public void onResponse(Call<ConversationsResponse> call, Response<ConversationsResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final ConversationsResponse conversationsResponse = response.body();
                                    if(conversationsResponse.getConversations() != null){
                                        messageInterface.getResponseObject(conversationsResponse.getConversations());
                                    }else{
                                        messageInterface.onError();
                                    }
                                } else {
                                    messageInterface.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<ConversationsResponse> call, Throwable t) {
                                // The throwable is printed to standard output and also logged
                                // through addJsonSyntaxError with its localized message, whatever
                                // kind of failure it was.
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "getConversations - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "getConversations - onFailure  ", t.getLocalizedMessage());
                                messageInterface.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getConversations", e);
        }
    }
    /**
     * Asks for the user's unread count using only the base id-and-token request. The count is a
     * boxed Integer: null means error, while 0 is a valid result delivered through
     * getResponseObject.
     */
    public static void countUnread(int userId, String token,
                                   final CallbackInterfaceResponse<Integer> messageInterface){
        final BaseRequest request = new BaseRequest(userId, token);

        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<CountUnreadResponse> call = apiService.countUnread(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<CountUnreadResponse>() {

                            @Override
                            public void onResponse(Call<CountUnreadResponse> call, Response<CountUnreadResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final CountUnreadResponse countUnreadResponse = response.body();
                                    if(countUnreadResponse.getCount() != null){
                                        messageInterface.getResponseObject(countUnreadResponse.getCount());
                                    }else{
                                        messageInterface.onError();
                                    }
                                } else {
                                    messageInterface.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<CountUnreadResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "countUnread - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "countUnread - onFailure  ", t.getLocalizedMessage());
                                messageInterface.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getConversations", e);
        }
    }
    /**
     * Fire-and-forget form: the shared no-op callback absorbs both outcomes, so the caller learns
     * nothing about whether the server accepted it.
     */
    public static void markAsReceived(int userId, String token, int conversationId){
        markAsReceived(userId, token, conversationId, defaultCallbackInterface);
    }
    /**
     * Shared no-op callback for the fire-and-forget overloads of markAsReceived and markAsRead. It
     * holds no state, so one instance can serve every concurrent call.
     */
    public static final CallbackInterfaceResponse<BlockConversationResponse> defaultCallbackInterface = new CallbackInterfaceResponse<BlockConversationResponse>() {
        @Override
        public void getResponseObject(BlockConversationResponse response) {
        }
        @Override
        public void onError() {
        }
    };
    /**
     * Tells the server the conversation has been received. Unlike the conversation lookups, any
     * 2xx response with a body is passed through whole, without checking its fields.
     */
    public static void markAsReceived(int userId, String token, int conversationId,
                                   final CallbackInterfaceResponse<BlockConversationResponse> callback){
        final MarkAsReceivedRequest request = new MarkAsReceivedRequest(userId, token, conversationId);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<BlockConversationResponse> call = apiService.markAsReceived(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<BlockConversationResponse>() {

                            @Override
                            public void onResponse(Call<BlockConversationResponse> call, Response<BlockConversationResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final BlockConversationResponse chatMessageResponse = response.body();
                                    callback.getResponseObject(chatMessageResponse);
                                } else {
                                    callback.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<BlockConversationResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "markAsReceived - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "markAsReceived - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "markAsReceived", e);
        }
    }
    /**
     * Fire-and-forget form of markAsRead, using the same no-op callback.
     */
    public static void markAsRead(int userId, String token, int conversationId){
        markAsRead(userId, token, conversationId, defaultCallbackInterface);
    }
    /**
     * Marks the conversation as read. The conversation id is carried in a
     * DeleteConversationRequest, the same model deleteConversation and blockConversation use, and
     * is sent through apiService.markAsRead.
     */
    public static void markAsRead(int userId, String token, int conversationId,
                                       final CallbackInterfaceResponse<BlockConversationResponse> callback){
        final DeleteConversationRequest request = new DeleteConversationRequest(userId,token,conversationId);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<BlockConversationResponse> call = apiService.markAsRead(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<BlockConversationResponse>() {

                            @Override
                            public void onResponse(Call<BlockConversationResponse> call, Response<BlockConversationResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final BlockConversationResponse chatMessageResponse = response.body();
                                    callback.getResponseObject(chatMessageResponse);
                                } else {
                                    callback.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<BlockConversationResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "markAsRead - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "markAsRead - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "markAsRead", e);
        }
    }
    /**
     * Deletes the conversation with the given recipient and hands back the body's isSuccessful()
     * flag. If the server answers 2xx but reports false, the caller gets getResponseObject(false),
     * not onError. Only transport failures, non-2xx statuses and empty bodies reach onError.
     */
    public static void deleteConversation(int userId, String token, int recipientId,
                                      final CallbackInterfaceResponse<Boolean> callback){
        final DeleteConversationRequest request = new DeleteConversationRequest(userId,token,recipientId);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<DeleteConversationResponse> call = apiService.deleteConversation(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<DeleteConversationResponse>() {

                            @Override
                            public void onResponse(Call<DeleteConversationResponse> call, Response<DeleteConversationResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final DeleteConversationResponse chatMessageResponse = response.body();
                                    callback.getResponseObject(chatMessageResponse.isSuccessful());
                                } else {
                                    callback.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<DeleteConversationResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "deleteConversation - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "deleteConversation - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "deleteConversation", e);
        }
    }

    /**
     * Blocks the conversation with the given recipient, reusing the delete request model with the
     * recipient id as its third argument. The whole BlockConversationResponse body is handed back
     * without inspection.
     */
    public static void blockConversation(int userId, String token, int recipientId,
                                      final CallbackInterfaceResponse<BlockConversationResponse> callback){
        final DeleteConversationRequest request = new DeleteConversationRequest(userId,token,recipientId);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<BlockConversationResponse> call = apiService.blockConversation(request);

                APIHelper.enqueueWithRetry(call,3,
                        new Callback<BlockConversationResponse>() {

                            @Override
                            public void onResponse(Call<BlockConversationResponse> call, Response<BlockConversationResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final BlockConversationResponse chatMessageResponse = response.body();
                                    callback.getResponseObject(chatMessageResponse);
                                } else {
                                    callback.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<BlockConversationResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "blockConversation - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "blockConversation - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "blockConversation", e);
        }
    }

    /**
     * Sends a text message to recipientId. replyTo is a boxed Integer so callers may pass null,
     * and it goes into ChatMessageRequest unchanged.
     */
    public static void sendMessage(int userId, String token, int recipientId,
                                   String chatMessage, Integer replyTo,
                                   final CallbackInterfaceResponse<ChatMessageResponse> messageInterface){
        final ChatMessageRequest request = new ChatMessageRequest(userId,token,recipientId, chatMessage, replyTo);
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<ChatMessageResponse> call = apiService.sendMessage(request);

                // The result arrives later from the queued call; the full ChatMessageResponse is
                // returned without its fields being checked.
                APIHelper.enqueueWithRetry(call, 3,
                        new Callback<ChatMessageResponse>() {

                            @Override
                            public void onResponse(Call<ChatMessageResponse> call, Response<ChatMessageResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final ChatMessageResponse chatMessageResponse = response.body();
                                    messageInterface.getResponseObject(chatMessageResponse);
                                } else {
                                    messageInterface.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<ChatMessageResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "sendMessage - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "sendMessage - onFailure  ", t.getLocalizedMessage());
                                messageInterface.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sendMessage", e);
        }
    }

    /**
     * Serializer for getImage's JSON body, created once with default settings and shared by all
     * calls.
     */
    public static final Gson gson = new Gson();
    /**
     * OkHttp client used only by getImage. It is built once in the static initializer below and
     * shared by every image download, so its connection pool is reused.
     */
    public static final OkHttpClient client;
    static {
        // cache(null) turns off OkHttp's response cache, so every image is fetched from the
        // network. Read, connect and write timeouts are each 300 seconds, well above OkHttp's
        // 10-second defaults, so a slow transfer can stall up to five minutes per phase before
        // onFailure fires.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(null);
        builder.readTimeout(300, TimeUnit.SECONDS);
        builder.connectTimeout(300, TimeUnit.SECONDS);
        builder.writeTimeout(300, TimeUnit.SECONDS);
        client = builder.build();
    }
    /**
     * Downloads one image as a Bitmap without Retrofit: the GetImageRequest is serialized with
     * Gson, POSTed to the chat getImage path, and the response bytes are decoded directly.
     */
    public static void getImage(int recipientId, String token, int imageId,
                                   final CallbackInterfaceResponse<Bitmap> messageInterface){
        final GetImageRequest request = new GetImageRequest(recipientId,token, imageId);
        try {
            if (InternetManager.isInternetAvailable()) {
                // The body is the Gson JSON of the request, labelled application/json with a UTF-8
                // charset.
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(gson.toJson(request), JSON);
                // The server base comes from the syviria.server system property, with a built-in
                // default when the property is unset, and /chat/getImage is appended to it.
                Request request2 = new Request.Builder()
                        .url(System.getProperty("syviria.server", "https://api.example") + "/chat/getImage")
                        .post(body)
                        .build();
                // The same Call is enqueued now and handed to the retry callback, which clones it
                // for each retry because an OkHttp Call can be executed only once.
                okhttp3.Call call = client.newCall(request2);
                // FirebasePerfOkHttpClient.enqueue records the request for Firebase Performance
                // Monitoring. OkHttp runs async callbacks on its own dispatcher thread, so the
                // Bitmap or onError reaches messageInterface off the main thread.
                FirebasePerfOkHttpClient.enqueue(call, new RetryableCallbackOkHTTP(call,3) {

                    // Reached only after every attempt has ended in an IOException and the retries
                    // are used up; the last exception is printed and the caller gets onError.
                    @Override
                    public void onFinalFailure(okhttp3.Call call, Throwable t) {
                        LogUtil.printExceptions(t);
                        messageInterface.onError();
                    }

                    // Reached either on HTTP 200 or, once retries are used up, with the last
                    // non-200 response; in both cases the body is decoded.
                    // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                    // image, so messageInterface may receive a null Bitmap.
                    @Override
                    public void onFinalResponse(okhttp3.Call call, okhttp3.Response response) {

                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        messageInterface.getResponseObject(bitmap);
                    }
                });

            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Setup failures are printed and logged, and messageInterface is not called; an
            // example is Request.Builder rejecting a malformed base URL with
            // IllegalArgumentException.
            LogUtil.printExceptions(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getImage", e);
        }
    }
    /**
     * Uploads an image as a multipart request. requestBodyMap supplies named parts and parts
     * supplies the file parts, both built by the caller and passed to apiService.sendImage
     * unchanged. Outcomes follow the same rules as sendMessage, and its log entries carry the
     * sendMessage label.
     */
    public static void sendImage(Map<String, RequestBody> requestBodyMap,MultipartBody.Part[] parts,
                                   final CallbackInterfaceResponse<ChatMessageResponse> messageInterface){
        try {
            if (InternetManager.isInternetAvailable()) {
                RetrofitNetworkConfigurator.getInstance();
                ApiService apiService = RetrofitNetworkConfigurator.getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                Call<ChatMessageResponse> call = apiService.sendImage(requestBodyMap,parts);

                APIHelper.enqueueWithRetry(call, 3,
                        new Callback<ChatMessageResponse>() {

                            @Override
                            public void onResponse(Call<ChatMessageResponse> call, Response<ChatMessageResponse> response) {
                                if (response.isSuccessful() && response.body() != null ) {
                                    final ChatMessageResponse chatMessageResponse = response.body();
                                    messageInterface.getResponseObject(chatMessageResponse);
                                } else {
                                    messageInterface.onError();
                                }

                            }

                            @Override
                            public void onFailure(Call<ChatMessageResponse> call, Throwable t) {
                                System.out.println("ERROR: ");
                                System.out.println(t);
                                // Unlike the other handlers, this one also prints the throwable
                                // through LogUtil.printExceptions before the usual cancel and
                                // connectivity checks.
                                LogUtil.printExceptions(t);
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "sendMessage - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "sendMessage - onFailure  ", t.getLocalizedMessage());
                                messageInterface.onError();
                            }


                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sendMessage", e);
        }
    }

    // OkHttp callback that re-enqueues a clone of the call until it gets HTTP 200 or runs out of retries
    public static class RetryableCallbackOkHTTP implements okhttp3.Callback {

        /**
         * Log output from this callback is tagged with the simple name of RetryableCallback.
         */
        private final String TAG = RetryableCallback.class.getSimpleName();

        /**
         * The call this callback was created with; every retry clones this one, not the call
         * passed into onFailure or onResponse.
         */
        private final okhttp3.Call call;
        /**
         * The constructor always overwrites this initial value, so getImage's 3 is what applies.
         */
        private int totalRetries = 3;
        /**
         * Counts retries across all clones, because retry() re-enqueues this same instance. It is
         * never reset, so one instance serves exactly one logical request.
         */
        private int retryCount = 0;

        /**
         * totalRetries is the number of extra attempts after the first one, not the total number
         * of attempts.
         */
        public RetryableCallbackOkHTTP(final okhttp3.Call call, int totalRetries) {
            this.call = call;
            this.totalRetries = totalRetries;
        }

        /**
         * Overridable hook that receives the terminal response, either a 200 or the last non-200
         * once retries run out; the default ignores it.
         */
        public void onFinalResponse(okhttp3.Call call, okhttp3.Response response) {
        }

        /**
         * Overridable hook that receives the last IOException once no retries remain; the default
         * ignores it.
         */
        public void onFinalFailure(okhttp3.Call call, Throwable t) {
        }

        /**
         * Enqueues a fresh clone through FirebasePerfOkHttpClient with this same callback, which
         * carries retryCount over to the next attempt.
         */
        private void retry() {
            FirebasePerfOkHttpClient.enqueue(call.clone(),RetryableCallbackOkHTTP.this);
        }

        /**
         * Only status 200 counts as success. Any other code, including another 2xx such as 204, is
         * treated as a failure and retried.
         */
        public boolean isCallSuccess(okhttp3.Response response) {
            int statusCode = response.code();
            return statusCode == 200;
        }

        /**
         * retryCount is compared before it is incremented. With totalRetries 3, failures seen at
         * counts 0, 1 and 2 each trigger a retry, and a fourth failure at count 3 goes to
         * onFinalFailure, so there are at most four attempts.
         */
        @Override
        public void onFailure(@NotNull okhttp3.Call call,   @NotNull IOException t) {
            try {
                Log.e(TAG, t.getMessage());
                if (retryCount++ < totalRetries) {
                    Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                    retry();
                } else onFinalFailure(call, t);
            }catch (Exception e){
                LogUtil.printExceptions(e);
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onFailure", e);
            }
        }

        /**
         * Mirrors onFailure for HTTP responses and shares the same retry budget. A 200 finishes at
         * once; once the budget is spent, the last non-200 goes to onFinalResponse rather than
         * onFinalFailure. For example, two IOExceptions followed by two 500s add up to three
         * retries and a final 500.
         */
        @Override
        public void onResponse(@NotNull okhttp3.Call call, @NotNull okhttp3.Response response) throws IOException {
            try {
                if (isCallSuccess(response)) {
                    onFinalResponse(call, response);
                } else {
                    if (retryCount++ < totalRetries) {
                        Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                        retry();
                    } else onFinalResponse(call, response);
                }
            }catch (Exception e){
                // Exceptions from the hooks or the caller's callback are logged here and not
                // rethrown, so the caller gets no further notice.
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onResponse", e);
            }
        }

    }
}
