package info;

/**
 * One promotion as the ad service hands it: the rating prompt reads id, msg2 and url, the banner
 * reads key, pakegename, weburl and url (its image).
 */
public class PushInfo {
    /**
     * In the tests, id 3 gives the rating prompt a market package and id 99 shows no prompt.
     */
    private int id;
    private String msg2;
    private String url;
    /**
     * Left unset, as in most test pushes, key stays 0 and the strings stay null.
     */
    private int key;
    private String pakegename;
    private String weburl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getPakegename() {
        return pakegename;
    }

    public void setPakegename(String pakegename) {
        this.pakegename = pakegename;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
