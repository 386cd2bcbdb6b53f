/*
 * Holder for the project's title, its notice text and the paging interval.
 */
package cn.dorbetec.zzlcd.data;

/**
 * 项目名称、公告与分页间隔（秒）
 */
public class ProjectInfo extends BaseData {
    private String title;
    private String content;
    /**
     * Boxed Long, so it stays null when absent. The value is in seconds, whereas MyApp's timer
     * delay Constants.POLLING_SEC is in ms.
     */
    private Long timeInterval;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTimeInterval() {
        return this.timeInterval;
    }

    public void setTimeInterval(Long timeInterval) {
        this.timeInterval = timeInterval;
    }
}
