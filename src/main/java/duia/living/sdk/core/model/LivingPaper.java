/*
 * Carries one test paper as Gson reads it from JSON: the short keys a to j and as map onto the
 * named fields, and the type parameter T lets the caller choose the element type of the title
 * groups. Getters and setters only store and return values, with no validation or derived fields,
 * so every count and time is exactly what was parsed or last set.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs every element of titleGroups to be Serializable,
 * because T is not bounded.
 */
public class LivingPaper<T> implements Serializable{

	@SerializedName("a")
	private String userPaperId;//用户测评id

	@SerializedName("b")
	private String paperId;//测评id

	@SerializedName("d")
	private String paperName;//测评名称

	@SerializedName("e")
	private String rules;//规则

	@SerializedName("h")
	private int titleSum;//题目总数

	/**
	 * The keys do not follow field order: j is didTitleNum, i is time and g is usedTime. Renaming
	 * a field keeps parsing intact, but changing a key string breaks it.
	 */
	@SerializedName("j")
	private int didTitleNum;//用户已做题目数

	@SerializedName("i")
	private int time;//答题时间

	@SerializedName("g")
	private long usedTime;//用户已使用时间

	@SerializedName("c")
	private int paperType;//试卷类型

	@SerializedName("f")
	private int paperState;//试卷状态

	/**
	 * Gson needs the full generic type, for example through a TypeToken, to build T elements;
	 * parsing with the raw class yields generic maps instead of T.
	 */
	@SerializedName("as")
	private List<T> titleGroups;//题组

	/**
	 * Has no SerializedName, so Gson uses the field name itself as the key; it stays 0 unless the
	 * JSON holds that key or setCreatePaperTime is called.
	 */
	private long createPaperTime;//创建测验时间戳


    //-------------------------get
	public long getCreatePaperTime() {
		return createPaperTime;
	}

	public int getDidTitleNum() {
		return didTitleNum;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public int getPaperState() {
		return paperState;
	}

	public int getPaperType() {
		return paperType;
	}

	public String getRules() {
		return rules;
	}

	public int getTime() {
		return time;
	}

	public List<T> getTitleGroups() {
		return titleGroups;
	}

	public int getTitleSum() {
		return titleSum;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public String getUserPaperId() {
		return userPaperId;
	}



	//------------------------set

	public void setCreatePaperTime(long createPaperTime) {
		this.createPaperTime = createPaperTime;
	}

	public void setDidTitleNum(int didTitleNum) {
		this.didTitleNum = didTitleNum;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setPaperState(int paperState) {
		this.paperState = paperState;
	}

	public void setPaperType(int paperType) {
		this.paperType = paperType;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTitleGroups(List<T> titleGroups) {
		this.titleGroups = titleGroups;
	}

	public void setTitleSum(int titleSum) {
		this.titleSum = titleSum;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public void setUserPaperId(String userPaperId) {
		this.userPaperId = userPaperId;
	}


}
