/*
 * Holds one question post with its counters, status flags, timestamps, author and body, all as
 * plain fields behind getters and setters; no method validates, converts or derives a value. The
 * author and the body live in the nested UserBean and TopicContentBean, reached through getUser
 * and getTopicContent. Many fields are typed Object, so their concrete class is whatever the
 * filling code puts there, and readers must check it before casting. toString flattens every
 * top-level field into one line for logs.
 */
package duia.living.sdk.core.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every int and long at 0 and
 * every reference at null until a setter runs.
 */
public class LivingQuestionEntity {

    /**
     * id starts at 0, so an unset entity and one whose id really is 0 look the same to callers.
     */
    private int id;
    /**
     * title and topic are Object, not String; cast only after an instanceof check, or a value of
     * another class throws ClassCastException.
     */
    private Object title;
    private Object topic;
    /**
     * type is a bare int with no constants defined in this class, so its meaning lives with the
     * code that sets it.
     */
    private int type;
    private int creator;
    private int creatorType;
    private int skuId;
    private int classType;
    /**
     * classId and courseId are Object while skuId and bbsId are int, so comparing ids across these
     * fields needs a conversion first.
     */
    private Object classId;
    private int bbsId;
    private int bbsCateId;
    private Object courseId;
    private String source;
    private Object lastReplyId;
    private Object lastReplyTime;
    /**
     * Counters such as viewNum, collectNum, replyNum and upNum have no increment helpers; a setter
     * replaces the whole value and accepts negative or overflowed ints unchanged.
     */
    private int viewNum;
    private int collectNum;
    private int replyNum;
    private int upNum;
    private int sameQuesNum;
    private int resolveNum;
    private int top;
    private int highlight;
    /**
     * ip is kept as given; nothing checks its format.
     */
    private String ip;
    private Object address;
    private Object answerId;
    private int delType;
    /**
     * allowReply and allowEdit are ints, not booleans, and nothing limits them to 0 or 1, so test
     * for the exact values the source sends.
     */
    private int allowReply;
    private int allowEdit;
    /**
     * checkStatus, delType and epStatus are status codes kept as bare ints, with no constants or
     * range checks.
     */
    private int checkStatus;
    /**
     * createTime is a long so values past the int range fit; the class fixes no unit, so compare
     * it only with values from the same source.
     */
    private long createTime;
    private Object editor;
    private Object editorType;
    /**
     * editorTime, like lastReplyTime, topTime, openDate and closeDate, is Object rather than long,
     * so arithmetic on it needs a type check and conversion first.
     */
    private Object editorTime;
    private Object lastAnsAddQuesId;
    private Object teacher;
    private int epStatus;
    private Object reason;
    private Object lastAddQuesId;
    private Object lastAddQuesTime;
    private Object lastAnsId;
    private Object quesLastUpdTime;
    private Object topTime;
    private Object originalId;
    private Object collectTime;
    private Object closeDate;
    private Object openDate;
    /**
     * The is-prefixed flags are ints with no range check; a value such as 2 is stored and returned
     * as-is.
     */
    private int isPraise;
    private int isCollect;
    private int isResolve;
    private int isSameQuestion;
    /**
     * user may stay null, so a chain like getUser().getUsername() needs a null check first.
     */
    private UserBean user;
    /**
     * topicContent may be null in the same way; its own createTime and type are separate from this
     * class's fields of the same names.
     */
    private TopicContentBean topicContent;
    private Object contents;
    /**
     * answer and answers are two independent Object fields; setting one never updates the other.
     */
    private Object answer;
    private Object ansReadStatus;
    /**
     * bbsStatus is an int but classStatus is Object, so the two status fields need different
     * handling.
     */
    private int bbsStatus;
    private Object classStatus;
    private Object asId;
    private Object answers;
    /**
     * serverTime is held apart from createTime; no method compares or combines the two.
     */
    private long serverTime;

    /**
     * Each getter returns the stored reference itself, so a mutable object fetched here is shared
     * with this entity, not a copy.
     */
    public Object getAddress() {
        return address;
    }

    public int getAllowEdit() {
        return allowEdit;
    }

    public int getAllowReply() {
        return allowReply;
    }

    public Object getAnsReadStatus() {
        return ansReadStatus;
    }

    public Object getAnswer() {
        return answer;
    }

    public Object getAnswerId() {
        return answerId;
    }

    public Object getAnswers() {
        return answers;
    }

    public Object getAsId() {
        return asId;
    }

    public int getBbsCateId() {
        return bbsCateId;
    }

    public int getBbsId() {
        return bbsId;
    }

    public int getBbsStatus() {
        return bbsStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public Object getClassId() {
        return classId;
    }

    public Object getClassStatus() {
        return classStatus;
    }

    public int getClassType() {
        return classType;
    }

    public Object getCloseDate() {
        return closeDate;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public Object getCollectTime() {
        return collectTime;
    }

    public Object getContents() {
        return contents;
    }

    public Object getCourseId() {
        return courseId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public int getDelType() {
        return delType;
    }

    public Object getEditor() {
        return editor;
    }

    public Object getEditorTime() {
        return editorTime;
    }

    public Object getEditorType() {
        return editorType;
    }

    public int getEpStatus() {
        return epStatus;
    }

    public int getHighlight() {
        return highlight;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsResolve() {
        return isResolve;
    }

    public int getIsSameQuestion() {
        return isSameQuestion;
    }

    public Object getLastAddQuesId() {
        return lastAddQuesId;
    }

    public Object getLastAddQuesTime() {
        return lastAddQuesTime;
    }

    public Object getLastAnsAddQuesId() {
        return lastAnsAddQuesId;
    }

    public Object getLastAnsId() {
        return lastAnsId;
    }

    public Object getLastReplyId() {
        return lastReplyId;
    }

    public Object getLastReplyTime() {
        return lastReplyTime;
    }

    public Object getOpenDate() {
        return openDate;
    }

    public Object getOriginalId() {
        return originalId;
    }

    public Object getQuesLastUpdTime() {
        return quesLastUpdTime;
    }

    public Object getReason() {
        return reason;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getResolveNum() {
        return resolveNum;
    }

    public int getSameQuesNum() {
        return sameQuesNum;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSource() {
        return source;
    }

    public Object getTeacher() {
        return teacher;
    }

    public Object getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public Object getTopTime() {
        return topTime;
    }

    public Object getTopic() {
        return topic;
    }

    /**
     * Returns the nested object itself; calling its setters changes the content held by this
     * entity.
     */
    public TopicContentBean getTopicContent() {
        return topicContent;
    }

    public int getType() {
        return type;
    }

    public int getUpNum() {
        return upNum;
    }

    /**
     * Returns null when no author was set.
     */
    public UserBean getUser() {
        return user;
    }

    public int getViewNum() {
        return viewNum;
    }



    /**
     * Setters assign without checks; reference fields accept null, and a later change to the
     * passed object shows through this entity.
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAllowEdit(int allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setAllowReply(int allowReply) {
        this.allowReply = allowReply;
    }

    public void setAnsReadStatus(Object ansReadStatus) {
        this.ansReadStatus = ansReadStatus;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public void setAnswerId(Object answerId) {
        this.answerId = answerId;
    }

    public void setAnswers(Object answers) {
        this.answers = answers;
    }

    public void setAsId(Object asId) {
        this.asId = asId;
    }

    public void setBbsCateId(int bbsCateId) {
        this.bbsCateId = bbsCateId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public void setBbsStatus(int bbsStatus) {
        this.bbsStatus = bbsStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public void setClassStatus(Object classStatus) {
        this.classStatus = classStatus;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setCloseDate(Object closeDate) {
        this.closeDate = closeDate;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setCollectTime(Object collectTime) {
        this.collectTime = collectTime;
    }

    public void setContents(Object contents) {
        this.contents = contents;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public void setEditor(Object editor) {
        this.editor = editor;
    }

    public void setEditorTime(Object editorTime) {
        this.editorTime = editorTime;
    }

    public void setEditorType(Object editorType) {
        this.editorType = editorType;
    }

    public void setEpStatus(int epStatus) {
        this.epStatus = epStatus;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsResolve(int isResolve) {
        this.isResolve = isResolve;
    }

    public void setIsSameQuestion(int isSameQuestion) {
        this.isSameQuestion = isSameQuestion;
    }

    public void setLastAddQuesId(Object lastAddQuesId) {
        this.lastAddQuesId = lastAddQuesId;
    }

    public void setLastAddQuesTime(Object lastAddQuesTime) {
        this.lastAddQuesTime = lastAddQuesTime;
    }

    public void setLastAnsAddQuesId(Object lastAnsAddQuesId) {
        this.lastAnsAddQuesId = lastAnsAddQuesId;
    }

    public void setLastAnsId(Object lastAnsId) {
        this.lastAnsId = lastAnsId;
    }

    public void setLastReplyId(Object lastReplyId) {
        this.lastReplyId = lastReplyId;
    }

    public void setLastReplyTime(Object lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public void setOpenDate(Object openDate) {
        this.openDate = openDate;
    }

    public void setOriginalId(Object originalId) {
        this.originalId = originalId;
    }

    public void setQuesLastUpdTime(Object quesLastUpdTime) {
        this.quesLastUpdTime = quesLastUpdTime;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setResolveNum(int resolveNum) {
        this.resolveNum = resolveNum;
    }

    public void setSameQuesNum(int sameQuesNum) {
        this.sameQuesNum = sameQuesNum;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTeacher(Object teacher) {
        this.teacher = teacher;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopTime(Object topTime) {
        this.topTime = topTime;
    }

    public void setTopic(Object topic) {
        this.topic = topic;
    }

    /**
     * Stores the reference as given; passing null clears the body, after which getTopicContent
     * returns null.
     */
    public void setTopicContent(TopicContentBean topicContent) {
        this.topicContent = topicContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    /**
     * Same rule for the author: the passed object is shared, not copied.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Concatenates every top-level field; null references print as null, and Object fields print
     * through their own toString.
     */
    @Override
    public String toString() {
        // user and topicContent print in the default class-name-and-hash form, because neither
        // nested class overrides toString, so their fields do not appear in the log line.
        return "LivingQuestionEntity{" +
                "id=" + id +
                ", title=" + title +
                ", topic=" + topic +
                ", type=" + type +
                ", creator=" + creator +
                ", creatorType=" + creatorType +
                ", skuId=" + skuId +
                ", classType=" + classType +
                ", classId=" + classId +
                ", bbsId=" + bbsId +
                ", bbsCateId=" + bbsCateId +
                ", courseId=" + courseId +
                ", source='" + source + '\'' +
                ", lastReplyId=" + lastReplyId +
                ", lastReplyTime=" + lastReplyTime +
                ", viewNum=" + viewNum +
                ", collectNum=" + collectNum +
                ", replyNum=" + replyNum +
                ", upNum=" + upNum +
                ", sameQuesNum=" + sameQuesNum +
                ", resolveNum=" + resolveNum +
                ", top=" + top +
                ", highlight=" + highlight +
                ", ip='" + ip + '\'' +
                ", address=" + address +
                ", answerId=" + answerId +
                ", delType=" + delType +
                ", allowReply=" + allowReply +
                ", allowEdit=" + allowEdit +
                ", checkStatus=" + checkStatus +
                ", createTime=" + createTime +
                ", editor=" + editor +
                ", editorType=" + editorType +
                ", editorTime=" + editorTime +
                ", lastAnsAddQuesId=" + lastAnsAddQuesId +
                ", teacher=" + teacher +
                ", epStatus=" + epStatus +
                ", reason=" + reason +
                ", lastAddQuesId=" + lastAddQuesId +
                ", lastAddQuesTime=" + lastAddQuesTime +
                ", lastAnsId=" + lastAnsId +
                ", quesLastUpdTime=" + quesLastUpdTime +
                ", topTime=" + topTime +
                ", originalId=" + originalId +
                ", collectTime=" + collectTime +
                ", closeDate=" + closeDate +
                ", openDate=" + openDate +
                ", isPraise=" + isPraise +
                ", isCollect=" + isCollect +
                ", isResolve=" + isResolve +
                ", isSameQuestion=" + isSameQuestion +
                ", user=" + user +
                ", topicContent=" + topicContent +
                ", contents=" + contents +
                ", answer=" + answer +
                ", ansReadStatus=" + ansReadStatus +
                ", bbsStatus=" + bbsStatus +
                ", classStatus=" + classStatus +
                ", asId=" + asId +
                ", answers=" + answers +
                ", serverTime=" + serverTime +
                '}';
    }

    /**
     * Author data: a numeric id, display strings and a type code, each set and read independently;
     * as a static nested class it can be created without an outer entity.
     */
    public static class UserBean {

        private int id;
        /**
         * username, picUrl and mobile are strings stored as given; no format or length checks
         * apply.
         */
        private String username;
        private String picUrl;
        private String mobile;
        /**
         * Nothing in this class links this type to the outer entity's type field.
         */
        private int type;
        /**
         * email is Object, unlike the other text fields, so read it with a type check.
         */
        private Object email;

        /**
         * Returns 0 until setId runs, like the outer id.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }
    }

    /**
     * Body of the post: a content string, a string list imgs, and several Object fields; as a
     * static nested class it can exist without an outer entity.
     */
    public static class TopicContentBean {

        private int id;
        /**
         * topicId is stored apart from the outer entity's id; no code checks that the two match.
         */
        private int topicId;
        /**
         * bbsVoteRecord and voteItems are Object, so their shape depends on whoever fills them.
         */
        private Object bbsVoteRecord;
        private Object voteItems;
        /**
         * This createTime is separate from the outer createTime; setting one leaves the other
         * unchanged.
         */
        private long createTime;
        private int type;
        private String content;
        /**
         * imgContent is Object while imgs is a List<String>; no method keeps the two in step.
         */
        private Object imgContent;
        /**
         * imgs may be null as well as empty, so check both before reading an element.
         */
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public Object getBbsVoteRecord() {
            return bbsVoteRecord;
        }

        public void setBbsVoteRecord(Object bbsVoteRecord) {
            this.bbsVoteRecord = bbsVoteRecord;
        }

        public Object getVoteItems() {
            return voteItems;
        }

        public void setVoteItems(Object voteItems) {
            this.voteItems = voteItems;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getImgContent() {
            return imgContent;
        }

        public void setImgContent(Object imgContent) {
            this.imgContent = imgContent;
        }

        /**
         * Returns the list itself; adding or removing through it changes this body.
         */
        public List<String> getImgs() {
            return imgs;
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
