/*
 * The outer class declares no fields, so only the nested DataBean carries the id. Its toString
 * prints, for example, DataBean{anchorid=12} for anchorid 12.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Reply of api/voice/real/anchor (Gson); its data object is a DataBean.
 */
public class ZimRealAnchorIdEntity {
    /**
     * The real anchor behind a virtual one.
     */
    public static class DataBean {
        private long anchorid;

        public long getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(long anchorid) {
            this.anchorid = anchorid;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "anchorid=" + anchorid +
                    '}';
        }
    }
}
