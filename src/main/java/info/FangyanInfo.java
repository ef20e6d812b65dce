/*
 * Plain holder for one entry. DetailsActivity fills each field from the JSON key of the same name;
 * fid stays 0 and the strings stay null until their setters run.
 */
package info;

/**
 * One dialect entry as the content server sends it.
 */
public class FangyanInfo {
    private String content;
    private int fid;
    private String img;
    private String publish_time;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
