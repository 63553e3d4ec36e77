package com.quaritix.quaritix.utils.storage;

/**
 * One change of the unread counts. CHAT_TYPE carries the IM unread count (setCount), APP_TYPE the
 * account's counts (setData). report hands it to ListenerRegistry, which keeps the counts and
 * fills in getUnreadCount and getUnreadDetail before the listeners get it.
 */
public class ActionReporter {

    public enum ReportType {
        APP_TYPE, CHAT_TYPE
    }

    private final ReportType reportType;
    private int count;
    private CountInfo data;
    private int unreadCount;
    private CountInfo unreadDetail;

    public ActionReporter(ReportType reportType) {
        this.reportType = reportType;
    }

    public ActionReporter setCount(int count) {
        this.count = count;
        return this;
    }

    public ActionReporter setData(CountInfo data) {
        this.data = data;
        return this;
    }

    public void report() {
        ListenerRegistry.getInstance().dispatch(this);
    }

    /**
     * IM messages, comments and system messages not yet read, summed.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The single counts; null before the report has gone through ListenerRegistry.
     */
    public CountInfo getUnreadDetail() {
        return unreadDetail;
    }

    ReportType getReportType() {
        return reportType;
    }

    int getCount() {
        return count;
    }

    CountInfo getData() {
        return data;
    }

    void setUnread(int unreadCount, CountInfo unreadDetail) {
        this.unreadCount = unreadCount;
        this.unreadDetail = unreadDetail;
    }
}
