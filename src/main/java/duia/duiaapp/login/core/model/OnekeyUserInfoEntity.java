/*
 * Pairs an int result type with a UserInfoEntity. The no-argument constructor leaves resultType at
 * 0 and users at null, and the two-argument constructor stores both values as given.
 */
package duia.duiaapp.login.core.model;

public class OnekeyUserInfoEntity {
    //返回的登录类型 0(默认)，1(注册，填充最优课程),2(注册，填充全部课程),3(算用户不属于多角色关系 ，直接登录)
    public int resultType;
    public UserInfoEntity users;

    public OnekeyUserInfoEntity(){}

    public OnekeyUserInfoEntity(int resultType, UserInfoEntity users) {
        this.resultType = resultType;
        this.users = users;
    }

    public int getResultType() {
        return resultType;
    }

    /**
     * The field is named users, but its accessors are getUserInfoEntity and setUserInfoEntity.
     */
    public UserInfoEntity getUserInfoEntity() {
        return users;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setUserInfoEntity(UserInfoEntity users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "OnekeyUserInfoEntity{" +
                "resultType=" + resultType +
                ", users=" + users +
                '}';
    }
}
