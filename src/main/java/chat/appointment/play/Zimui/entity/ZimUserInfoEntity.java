/*
 * Holds three display-only profile facts; initData overwrites all three with random choices and
 * returns the same object, so it can be chained right after the constructor.
 */
package chat.appointment.play.Zimui.entity;

import java.util.Random;

/**
 * Extra profile facts shown for an anchor (weight, hobby, job). The server has none, so
 * initData makes them up; the detail screen keeps the result in SpUtils ("UserInfo_" + id).
 */
public class ZimUserInfoEntity {
    private static final String[] HOBBIES = {"旅游", "看电影", "唱歌", "跳舞", "美食", "健身", "摄影", "追剧", "逛街", "听音乐"};
    private static final String[] JOBS = {"学生", "白领", "模特", "护士", "教师", "设计师", "销售", "自由职业", "主播", "文员"};

    private int weight;  // kg
    private String hobby;
    private String job;

    public int getWeight() {
        return weight;
    }

    public String getHobby() {
        return hobby;
    }

    public String getJob() {
        return job;
    }

    /**
     * Fills weight, hobby and job with random picks (weight 45-59 kg) and returns this object.
     */
    public ZimUserInfoEntity initData() {
        // A fresh Random on every call, so two calls give unrelated profiles.
        Random random = new Random();
        // nextInt(15) yields 0 to 14: a draw of 0 gives 45 kg and a draw of 14 gives 59 kg.
        weight = 45 + random.nextInt(15);
        hobby = HOBBIES[random.nextInt(HOBBIES.length)];
        job = JOBS[random.nextInt(JOBS.length)];
        return this;
    }
}
