// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain, liveId, loginAccount, loginPwd, nickName, joinPwd, vodPwd, number, k;
    private ServiceType serviceType = ServiceType.ST_CASTLINE;

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getLoginAccount() { return loginAccount; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public String getLoginPwd() { return loginPwd; }
    public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getJoinPwd() { return joinPwd; }
    public void setJoinPwd(String joinPwd) { this.joinPwd = joinPwd; }
    public String getVodPwd() { return vodPwd; }
    public void setVodPwd(String vodPwd) { this.vodPwd = vodPwd; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getK() { return k; }
    public void setK(String k) { this.k = k; }
    public ServiceType getServiceType() { return serviceType; }
    public void setServiceType(ServiceType serviceType) { this.serviceType = serviceType; }
}
