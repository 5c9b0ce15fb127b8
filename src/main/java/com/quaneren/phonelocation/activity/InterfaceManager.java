/*
 * Calls are grouped by screen: FriendInterface covers friends and requests, and WelecomeInterface
 * covers login and first-run reporting. Each call gets its service from HttpUtils and, except
 * addFriend, runs on AppExecutors' network executor. Results are posted on the default EventBus,
 * so they arrive on a background thread unless the subscriber asks for the main one. A failed call
 * mostly posts nothing; only Login always posts, carrying the success flag and message.
 */
package com.quaneren.phonelocation.activity;

import com.quaneren.phonelocation.bean.JPushBean;
import com.quaneren.phonelocation.bean.eventbus.AutoLoginEvent;
import com.quaneren.phonelocation.bean.eventbus.RequestFriendEvent;
import com.quaneren.phonelocation.bean.eventbus.RequestListEvent;
import com.quaneren.phonelocation.net.net.ApiResult;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.HttpUtils;
import com.quaneren.phonelocation.net.net.PagedList;
import com.quaneren.phonelocation.net.net.common.CommonApiService;
import com.quaneren.phonelocation.net.net.common.dto.FriendDto;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;
import com.quaneren.phonelocation.net.net.common.dto.LoginDto;
import com.quaneren.phonelocation.net.net.common.vo.UserVO;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * The screens' backend calls. They run on the network executor and answer through EventBus.
 */
public class InterfaceManager {

    /**
     * Package-private, so activities in this package can make one-off calls directly, as
     * HistoryActivity and PayActivity do.
     */
    static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    public static class FriendInterface {

        /**
         * Posts the page as a PagedList of UserVO; a failed call posts nothing.
         */
        public static void friendList(final FriendListDto dto) {
            AppExecutors.runNetworkIO(() -> {
                ApiResult<PagedList<UserVO>> result = service().friendList(dto);
                // Null data counts as a failure. The page is posted as the PagedList itself, and
                // EventBus delivers it to subscribers by that class.
                if (result.success() && result.getData() != null) {
                    EventBus.getDefault().post(result.getData());
                }
            });
        }

        public static void requestList(final FriendListDto dto) {
            AppExecutors.runNetworkIO(() -> {
                ApiResult<PagedList<JPushBean>> result = service().requestList(dto);
                if (result.success() && result.getData() != null) {
                    // Only the page's content and total page count are passed on, not the
                    // PagedList.
                    EventBus.getDefault().post(new RequestListEvent(result.getData().getContent(), result.getData().getTotalPages()));
                }
            });
        }

        /**
         * Sends a friend request on the calling thread, which must not be the main one.
         */
        public static ApiResult<Object> addFriend(String phone) {
            // Unlike the other calls, this posts nothing; the caller reads success and message
            // from the returned ApiResult.
            return service().addFriend(new FriendDto(phone, false));
        }

        /**
         * An agreed request makes a new friend, so the friend list is reloaded. With
         * thenRequestList the pending list's first page is asked for after the answer.
         */
        public static void replyFriendRequest(final String friendUserName, final boolean agree, final boolean thenRequestList) {
            AppExecutors.runNetworkIO(() -> {
                // Both conditions must hold, so a successful refusal and a failed agreement both
                // post nothing.
                if (service().replyFriendRequest(new FriendDto(friendUserName, agree)).success() && agree) {
                    EventBus.getDefault().post(new RequestFriendEvent());
                }
                // This runs whether or not the reply succeeded. requestList queues a second task
                // on the executor rather than running inside this one.
                if (thenRequestList) {
                    requestList(new FriendListDto().setPageIndex(0));
                }
            });
        }
    }

    public static class WelecomeInterface {

        /**
         * A successful login keeps its data and the credentials for the next auto-login.
         */
        public static void Login(final String userName, final String password) {
            AppExecutors.runNetworkIO(() -> {
                ApiResult<CacheUtils.LoginData> result = service().login(new LoginDto(userName, password));
                // Only a success is cached, so a failed login leaves earlier login data and
                // credentials in place.
                if (result.success()) {
                    CacheUtils.setLoginData(result.getData());
                    CacheUtils.setUserNamePassword(userName, password);
                }
                // Posted on both success and failure, so LoginActivity always gets an answer that
                // hides its progress dialog.
                EventBus.getDefault().post(new AutoLoginEvent(result.success(), result.getMsg()));
            });
        }

        /**
         * Reports this install once; IS_FIRST_SAVE turns false when the backend has counted it.
         */
        public static void newDeviceUser() {
            // The default true makes a fresh install report itself; the cast expects the stored
            // value to be a Boolean.
            if (!(boolean) SharePreferenceUtils.get("IS_FIRST_SAVE", true)) {
                return;
            }
            AppExecutors.runNetworkIO(() -> {
                if (service().newDeviceUser().success()) {
                    // A failed call leaves the flag true, so the report is tried again the next
                    // time this runs.
                    SharePreferenceUtils.put("IS_FIRST_SAVE", false);
                }
            });
        }
    }
}
