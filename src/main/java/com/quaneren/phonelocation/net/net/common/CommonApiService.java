/*
 * Declares each backend endpoint as a method whose name is the path. The HttpUtils proxy sends the
 * single DTO argument as the JSON body and parses the reply into the declared ApiResult type, so
 * renaming a method changes its endpoint.
 */
package com.quaneren.phonelocation.net.net.common;

import com.quaneren.phonelocation.bean.JPushBean;
import com.quaneren.phonelocation.net.net.ApiResult;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.PagedList;
import com.quaneren.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.quaneren.phonelocation.net.net.common.dto.FriendDto;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;
import com.quaneren.phonelocation.net.net.common.dto.LoginDto;
import com.quaneren.phonelocation.net.net.common.dto.ReplyAskForFriendLocationDto;
import com.quaneren.phonelocation.net.net.common.vo.LocationHistory;
import com.quaneren.phonelocation.net.net.common.vo.UserVO;

import java.util.List;
import java.util.Map;

/**
 * The backend's calls; HttpUtils posts each to the base URL plus the method name.
 */
public interface CommonApiService {

    ApiResult<CacheUtils.LoginData> login(LoginDto dto);

    /**
     * Takes no argument, so the body is an empty JSON object.
     */
    ApiResult<Object> newDeviceUser();

    /**
     * Both list calls page through FriendListDto; friendList yields users and requestList yields
     * pending requests.
     */
    ApiResult<PagedList<UserVO>> friendList(FriendListDto dto);

    ApiResult<PagedList<JPushBean>> requestList(FriendListDto dto);

    ApiResult<Object> addFriend(FriendDto dto);

    /**
     * The agree flag carries the answer, and friendUserName names the requester.
     */
    ApiResult<Object> replyFriendRequest(FriendDto dto);

    /**
     * Carries the requestCode of the ask being answered, so the backend can match the reply to it.
     */
    ApiResult<Object> replyAskForFriendLocation(ReplyAskForFriendLocationDto dto);

    /**
     * Sends only the password in the body.
     */
    ApiResult<Object> deleteUserBySelf(DeleteUserBySelfDto dto);

    ApiResult<List<LocationHistory>> locationHistory(FriendDto dto);

    /**
     * The WeChat pay order (PayReq fields by name) for the LOCATION feature.
     */
    ApiResult<Map<String, String>> payOrder();
}
