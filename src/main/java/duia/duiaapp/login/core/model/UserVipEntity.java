package duia.duiaapp.login.core.model;

import java.util.List;
import java.util.Objects;

/**
 * The user's VIP rights: skus bought (with their state, 1 = bought; instalment users are listed
 * here), VIP sku ids and class ids. Two entities are equal when all lists are equal, so the local
 * store is rewritten only when the rights changed.
 */
public class UserVipEntity {
    private List<SkuIdsBean> skuIds;
    private List<Long> vipSkuIds;
    private List<Long> classIds;

    public List<SkuIdsBean> getSkuIds() { return skuIds; }
    public void setSkuIds(List<SkuIdsBean> skuIds) { this.skuIds = skuIds; }
    public List<Long> getVipSkuIds() { return vipSkuIds; }
    public void setVipSkuIds(List<Long> vipSkuIds) { this.vipSkuIds = vipSkuIds; }
    public List<Long> getClassIds() { return classIds; }
    public void setClassIds(List<Long> classIds) { this.classIds = classIds; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserVipEntity)) return false;
        UserVipEntity that = (UserVipEntity) o;
        return Objects.equals(skuIds, that.skuIds) && Objects.equals(vipSkuIds, that.vipSkuIds)
                && Objects.equals(classIds, that.classIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(skuIds, vipSkuIds, classIds);
    }

    public static class SkuIdsBean {
        private long skuId;
        private int state;

        public long getSkuId() { return skuId; }
        public void setSkuId(long skuId) { this.skuId = skuId; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SkuIdsBean)) return false;
            SkuIdsBean that = (SkuIdsBean) o;
            return skuId == that.skuId && state == that.state;
        }

        @Override
        public int hashCode() {
            return Objects.hash(skuId, state);
        }
    }
}
