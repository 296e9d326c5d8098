/*
 * Wraps the message-board endpoints: each method builds an HttpRequest for one absolute endpoint
 * with the inherited config, passes the caller's params map to request(), and returns the reply
 * deserialized into the named response class. The methods share no state beyond config and need no
 * call order. Most calls send GET or POST with the params map; image upload sends POSTFILE with an
 * extra file part, and delete also puts the board id in the URL path.
 */
package com.solmelio.gansu.dao.main;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.common.network.http.core.HttpMethod;
import com.solmelio.gansu.common.network.http.core.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Stateless apart from the config inherited from BaseDao, so one instance can serve any mix of
 * these calls.
 */
public class BoradDao extends BaseDao {
    public BoradDao(Context context, RequestConfig param) {
        // The methods below read the inherited config field when they build each HttpRequest.
        super(context, param);
    }

    /**
     * 版块图片上传
     **/
    public BoradUpLoadResponse uploadBoradImage(BoradUpLoadParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/app/image/upload", config);
        // The part is named "file", which is the field name the upload endpoint receives; its
        // content comes from params.getFile().
        RequestParam file = request.createParam("file", params.getFile());
        // POSTFILE sends the params map together with the file part in one request, and the reply
        // is parsed as BoradUpLoadResponse.
        return request.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), file);
    }

    /**
     * 版块详情
     **/
    public GovDetailResponse getBoradDetail(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent", config);
        return request.request(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 版块分类
     **/
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", config);
        // Unlike the other lookup calls in this class, which use GET, this one sends its params by
        // POST.
        return request.request(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 版块领导
     **/

    public BoradLeaderResponse getBoradLeaders(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", config);
        return request.request(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 版块统计
     **/
    public BoradStatisticsResponse getBoradStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics", config);
        return request.request(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 版块部门列表
     **/
    public BoradDeptResponse getBoradDepts(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", config);
        return request.request(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }


    /**
     * 版块类型
     **/
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType", config);
        return request.request(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }


    /**
     * 编辑版块
     **/
    public CommonResponse editBorad(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad", config);
        // Takes the same BoradEditParams type as addBorad; only the endpoint decides whether a
        // board is edited or created.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取版块列表
     **/
    public BoradListResponse getBoradList(BoradListParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList", config);
        return request.request(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 搜索版块
     **/
    public BoradSerchResponse searchBorad(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", config);
        // Search terms go out by POST, while the plain list call getBoradList uses GET.
        return request.request(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 新增版块
     **/
    public CommonResponse addBorad(BoradEditParams params) {
        final HttpRequest request = new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad", config);
        // Returns only a CommonResponse, so the caller learns success or failure but gets no new
        // board data back.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 删除版块
     **/
    public CommonResponse deleteBorad(GovDetailParams params) {
        // The board id is joined to the URL as a path segment, and the full params map is still
        // sent as the POST body.
        final HttpRequest request = new HttpRequest("https://portal.example/govapi/api/deleteAppMessageBorad/" + params.getId(), config);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }


}
