package com.quaritix.quaritix.utils.storage;

import android.os.Handler;
import android.os.Looper;

import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread counts (the IM count and the account's CountInfo) and the listeners that are
 * told of each change. Reports are applied and passed on on the main thread, in the order sent.
 */
public class ListenerRegistry {

    private static ListenerRegistry instance;

    private final List<EventListener> listeners = new ArrayList<>();
    private final Cache cache = new Cache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int chatCount;

    private ListenerRegistry() {
    }

    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The counts last reported. Change one through getCountInfo and report it with an APP_TYPE
     * ActionReporter.
     */
    public Cache getCache() {
        return cache;
    }

    /**
     * Posts user_unread_count for the account of token; a code 8 reply's data replaces the
     * account's counts and is reported. The previous request is disposed first; failures change
     * nothing.
     */
    public Disposable fetchUnreadCount(Disposable disposable, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        RequestHelper.disposeRequest(disposable);
        return RequestHelper.newInstance().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    UnreadCountEntity entity = AppHelper.parseJson(result, UnreadCountEntity.class);
                    if (entity != null && entity.code == 8 && entity.data != null) {
                        new ActionReporter(ActionReporter.ReportType.APP_TYPE).setData(entity.data).report();
                    }
                }
            }
        }).postRequest(params, "user_unread_count");
    }

    void dispatch(final ActionReporter reporter) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CountInfo countInfo = cache.getCountInfo();
                if (reporter.getReportType() == ActionReporter.ReportType.CHAT_TYPE) {
                    chatCount = reporter.getCount();
                } else if (reporter.getData() != null && reporter.getData() != countInfo) {
                    CountInfo data = reporter.getData();
                    countInfo.setFans(data.getFans()).setFollw(data.getFollw()).setSigned(data.getSigned())
                            .setCommentCount(data.getCommentCount()).setSysMesCount(data.getSysMesCount());
                }
                reporter.setUnread(chatCount + countInfo.getCommentCount() + countInfo.getSysMesCount(), countInfo);
                // A listener may unregister while it is told, so a copy is walked.
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(reporter);
                }
            }
        });
    }

    public static class Cache {
        private final CountInfo countInfo = new CountInfo();

        public CountInfo getCountInfo() {
            return countInfo;
        }
    }

    static class UnreadCountEntity {
        int code;
        CountInfo data;
    }
}
