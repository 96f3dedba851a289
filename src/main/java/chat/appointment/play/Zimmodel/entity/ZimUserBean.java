/*
 * Profile record of one user: identity and contact data, looks and relationship fields, account
 * counters such as VIP, coins, follows, fans and likes, and a device id with time stamps. Fields
 * are only stored and read back, and nothing is checked or derived here. Callers must keep values
 * such as age, height and the counters sensible themselves. toString lists every field except
 * firstLogin, so that flag never appears in its output.
 */
package chat.appointment.play.Zimmodel.entity;

public class ZimUserBean {
    private long userid;
    private String photo;
    private String nickName;
    /**
     * An int defaults to 0, so here an age that was never set cannot be told apart from a real 0.
     */
    private int age;
    private String address;
    private String phone;
    private String emotionState;
    private String label;
    private int height;  //身高
    /**
     * Held as an int, so it can carry either a level or a 0/1 flag, and this class gives it no
     * meaning.
     */
    private int vip;
    private int coin;
    /**
     * Numeric code, and this class does not define which value stands for which sex.
     */
    private int sex;
    /**
     * The concerns, fans and beliked counters are plain ints with no bounds, so callers keep them
     * from going negative.
     */
    private int concerns;//关注数
    private int fans;//粉丝数
    private int beliked;//被喜欢数
    /**
     * A boolean field defaults to false, so a new bean reports that this is not a first login
     * until the flag is set to true.
     */
    private boolean firstLogin;//首次登入
    /**
     * Device id string, stored as given and included in toString.
     */
    private String imei;
    /**
     * Both times are text, so comparing two of them only works when they share one format.
     */
    private String createTime;//注册时间
    private String lastTime;//上次更新资料时间


    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getBeliked() {
        return beliked;
    }

    public int getCoin() {
        return coin;
    }

    public int getConcerns() {
        return concerns;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public int getFans() {
        return fans;
    }

    public int getHeight() {
        return height;
    }

    public String getImei() {
        return imei;
    }

    public String getLabel() {
        return label;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public long getUserid() {
        return userid;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Uses the is- prefix, so bean-style mappers see this as the property firstLogin.
     */
    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBeliked(int beliked) {
        this.beliked = beliked;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Leaves out firstLogin, so log lines built from this method never show that flag.
        return "ZimUserBean{" +
                "userid=" + userid +
                ", photo='" + photo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", emotionState='" + emotionState + '\'' +
                ", label='" + label + '\'' +
                ", height=" + height +
                ", vip=" + vip +
                ", coin=" + coin +
                ", sex=" + sex +
                ", concerns=" + concerns +
                ", fans=" + fans +
                ", beliked=" + beliked +
                ", imei='" + imei + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastTime='" + lastTime + '\'' +
                '}';
    }
}
