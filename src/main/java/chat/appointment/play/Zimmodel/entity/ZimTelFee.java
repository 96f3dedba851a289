/*
 * Plain record of one phone-fee reward claim for a user: the amount returned, the account it goes
 * to (phone, QQ or WeChat), the sign-in window and count the claim rests on, and the claim and
 * handling status with their times. All times and state flags are kept as strings, so callers must
 * parse or compare them as text. The class does no conversion or checking of its own. toString
 * prints every field, the phone number included.
 */
package chat.appointment.play.Zimmodel.entity;

public class ZimTelFee {
    /**
     * A long field starts at 0, so a record that was never given an id reads as id 0.
     */
    private long telFeeId; //id
    private long userid;
    private int returnAmount;//领取金额
    /**
     * Free text naming the account kind, and it is not checked against a fixed set of values.
     */
    private String chargeType;  //手机号还是QQ号or微信号
    private String chargeTime;
    /**
     * Stored exactly as given, with no format check.
     */
    private String phone;
    /**
     * Plain counter that nothing here compares with a required number of sign-ins.
     */
    private int signInNum;//完成签到,打卡领取
    /**
     * Start, end and activity-end times are all strings, so ordering or range checks depend on
     * callers using one format they agree on.
     */
    private String startSignInTime;//签到开始时间
    private String endSignInTime;//签到结束时间
    private String endTime;//领话费活动结束时间
    /**
     * Compared as text, so "1" and 1 are different things, and an unset value is null rather than
     * "0".
     */
    private String getState;//1-领取 0不领取
    private String getTime;//记录领取时间(计算领取耗时)
    /**
     * Three states held as strings, and nothing here stops a value outside "0", "1" and "2".
     */
    private String handleState;//0待量 1处理中 2已处理
    private String handleTime;//点击手动量概时间（算领取速度）


    public String getChargeTime() {
        return chargeTime;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getEndSignInTime() {
        return endSignInTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGetState() {
        return getState;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getHandleState() {
        return handleState;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getPhone() {
        return phone;
    }

    public int getReturnAmount() {
        return returnAmount;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public String getStartSignInTime() {
        return startSignInTime;
    }

    public long getTelFeeId() {
        return telFeeId;
    }

    public long getUserid() {
        return userid;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setEndSignInTime(String endSignInTime) {
        this.endSignInTime = endSignInTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReturnAmount(int returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public void setStartSignInTime(String startSignInTime) {
        this.startSignInTime = startSignInTime;
    }

    public void setTelFeeId(long telFeeId) {
        this.telFeeId = telFeeId;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Quotes the string fields but not the numbers, so an unset string prints as 'null' inside
        // quotes.
        return "ZimTelFee{" +
                "telFeeId=" + telFeeId +
                ", userid=" + userid +
                ", returnAmount=" + returnAmount +
                ", chargeType='" + chargeType + '\'' +
                ", chargeTime='" + chargeTime + '\'' +
                ", phone='" + phone + '\'' +
                ", signInNum=" + signInNum +
                ", startSignInTime='" + startSignInTime + '\'' +
                ", endSignInTime='" + endSignInTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", getState='" + getState + '\'' +
                ", getTime='" + getTime + '\'' +
                ", handleState='" + handleState + '\'' +
                ", handleTime='" + handleTime + '\'' +
                '}';
    }
}
