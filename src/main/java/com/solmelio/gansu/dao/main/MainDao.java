/*
 * Groups the app-wide calls for version checks, channel and site configuration, splash ads,
 * subscription, points and launch statistics. Most methods send params to a relative API path
 * through the inherited config and deserialize the reply into a response class. Version and splash
 * data are instead fetched as raw text and passed to ResultParser. Channel and site lookups choose
 * between the API and a static JSON file; in the JSON case, success is set from whether the reply
 * has an id. downloadFile fetches one URL to a local path and skips files that already exist, and
 * downloadFiles calls it for each URL in turn.
 */
package com.solmelio.gansu.dao.main;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.download.task.listener.DownloadCallback;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.common.network.http.core.HttpMethod;
import com.solmelio.gansu.common.network.http.core.RequestParam;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.store.SiteStore;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * 全局的Model层
 */
public class MainDao extends BaseDao {

    /**
     * Each request below is built with the config field this constructor hands to BaseDao.
     */
    public MainDao(Context context, RequestConfig param) {
        super(context, param);
    }

    /**
     * 检查新版本
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams params) {
        // The URL comes whole from the params, and the text returned by requestString with an
        // empty path is parsed by ResultParser instead of being mapped to a class.
        HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
        String json = request.requestString("", HttpMethod.GET);
        return ResultParser.parseVersionUpdate(json);
    }

    /**
     * 获取频道列表
     */
    public ChannelListResult getChannelList(ChannelListParams params) {
        // TextUtils.isEmpty is true for both null and "", so either value makes the call go to the
        // channel API by POST.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            final HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelList", config);
            return request.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            // A static JSON file needs no query, so the params map is null.
            ChannelListResult result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            // The static file carries no success flag, so success is set from whether the parsed
            // result has a non-empty id.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 频道模板
     */
    public AppConfigBean getAppConfig() {
        final HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData", config);
        // Built fresh here, so the request carries only the default CommonParams fields.
        CommonParams params = new CommonParams();
        return request.request(AppConfigBean.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 请求启动页广告
     */
    public SplashADResult getSplashAd(RequestSplashADParam params) {
        // Same raw-text path as getVersionUpdate: fetch the text at a caller-given URL, then let
        // ResultParser build the result.
        HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
        String json = request.requestString("", HttpMethod.GET);
        return ResultParser.parseSplashAd(json);
    }


    public boolean downloadFile(String newFileLocalPath, String sourceUrl,
                                DownloadCallback callback) {
        // A null path or URL returns false at once, without calling the callback.
        if (newFileLocalPath == null || sourceUrl == null) {
            return false;
        }
        try {
            File targetFile = new File(newFileLocalPath);
            // Any file already at the target path counts as complete: the callback gets 100 of 100
            // with done set, and no request is made.
            if (targetFile.exists()) {
                if (callback != null)
                    callback.onProgress(100L, 100L, true);
                return true;
            }
            // Drops one trailing slash, so "…/a.zip/" becomes "…/a.zip"; only one slash is
            // removed.
            if (sourceUrl.endsWith("/")) {
                sourceUrl = sourceUrl.substring(0, sourceUrl.length() - 1);
            }
            HttpRequest request = new HttpRequest(sourceUrl, config);
            // The target file and the callback travel as named params that the DOWNLOAD method
            // reads.
            RequestParam fileParam = request.createParam("file", targetFile);
            RequestParam callbackParam = request.createParam("callback", callback);
            int code = request.execute("", HttpMethod.DOWNLOAD, fileParam, callbackParam);
            // Only a return code of 0 counts as success; any other code yields false.
            return code == 0;
        } catch (Exception e) {
            Logger.error("MainDao " + e.getMessage());
            return false;
        }
    }

    /**
     * 依次下载，遇到失败即停止；全部成功时返回true
     */
    public boolean downloadFiles(String directory, List<String> urls, DownloadCallback callback) {
        // Starts false, so a null or empty URL list returns false even though nothing failed.
        boolean result = false;
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                // The name keeps the leading slash from the URL, so directory "/dl" and URL
                // "h/x/a.png" give "/dl/a.png". A URL with no slash makes lastIndexOf return -1,
                // and substring(-1) throws outside any try block.
                String filePath = directory + url.substring(url.lastIndexOf("/"));
                // The same callback receives progress for every file, one file after another.
                result = downloadFile(filePath, url, callback);
                if (!result) {
                    return false;
                }
            }
        }
        return result;
    }


    /**
     * 频道详情
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return request.request(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取子频道列表
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config);
            ChannelListResult channelListResult = request.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // Children are moved into list and then cleared, so callers read channels from list
            // whichever source filled the result.
            if (channelListResult.getChildren() != null) {
                channelListResult.setList(channelListResult.getChildren());
                channelListResult.setChildren(null);
            }
            return channelListResult;
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            // The JSON-file branch works like getChannelList's: GET with no params, and success
            // set from a non-empty id.
            ChannelListResult result = request.request(ChannelListResult.class, HttpMethod.GET, null);
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean isJsonDataSource) {
        if (isJsonDataSource) {
            // SiteStore.prepare() runs before the static site JSON is requested.
            SiteStore.prepare();
            HttpRequest request = new HttpRequest("https://portal.example/json/config/site.sitejson", config);
            RequestSiteInfoResult result = request.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Here success is written to the field directly rather than through set_success as in
            // the channel methods, but it follows the same non-empty-id rule.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo", config);
            CommonParams params = new CommonParams();
            // The API branch sends default CommonParams by GET and uses the server's reply as it
            // is.
            return request.request(RequestSiteInfoResult.class, HttpMethod.GET, params.getMap());
        }

    }

    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams params) {
        HttpRequest request = new HttpRequest("memberapi/api/member/subscribe", config);
        // Subscription goes by POST with the caller's params, and only a CommonResponse comes
        // back.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 详细积分
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list", config);
        // The points history, the user's points total and the points rules all use POST with the
        // caller's params and return typed responses.
        return request.request(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 个人积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query", config);
        return request.request(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }


    /**
     * 积分规则
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display", config);
        return request.request(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 上报app启动统计
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", config);
        // The launch report is sent by GET with its params, and only a CommonResponse comes back.
        return request.request(CommonResponse.class, HttpMethod.GET, params.getMap());
    }


}
