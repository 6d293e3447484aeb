/*
 * Holds one change to an object on a shared canvas. It carries a type string plus the shape's
 * position, canvas size, rotation, scale, stroke and fill style, point path, radius, text and
 * image source. The two-argument constructor reads these from a JSON object, and getJsonObject
 * writes them back under the same keys. getDeleteJsonObject writes only the list of path ids. The
 * type never goes into either JSON output, so callers carry it alongside the payload.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCCoursewareInfo {
	/**
	 * Nothing in this class compares type against these constants, so any string given to the
	 * constructor or setType is stored unchanged.
	 */
	public static final String addType = "add" ;
	public static final String deleteType = "delete" ;
	public static final String clearType = "clear" ;
	public static final String rotateType = "rotate" ;
	public static final String scaleType = "scale" ;
	public static final String moveType = "move" ;
	public static final String textEditedType = "textEdited" ;
	public static final String detailType = "detail" ;

	/**
	 * Kept outside the JSON payload: only the constructor argument or setType fills it, and
	 * neither JSON builder writes it.
	 */
	private String type ;
	private int mode ;
	private String pathId ;
	
	private float addCanvasW ;
	private float addCanvasH ;
	private float width ;
	private float height ;
	
	private float canvasW ;
	private float canvasH ;
	private float left ;
	private float top ;
	private float centerX ;
	private float centerY ;
	/**
	 * Start at -1 so an object built without JSON has a recognizable unset value; the JSON
	 * constructor overwrites both with optDouble, which yields 0 when the key is absent.
	 */
	private float addCenterX = -1 ;
	private float addCenterY = -1 ;
	private int angle = 0 ;
	/**
	 * Both scales stay at 1.00 unless the JSON holds a non-null value for the key, because the
	 * constructor skips the assignment whenever isNull is true.
	 */
	private double scaleX = 1.00 ;
	private double scaleY = 1.00 ;
	
	private String fill ;
	private String stroke ;
	private int strokeWidth ;
	private String strokeLineJoin ;
	private String strokeLineCap ;
	/**
	 * Held by reference, so this object and any copy made with the copy constructor share the same
	 * array; editing it through one changes the other.
	 */
	private JSONArray path ;
	private int radius ;// 圆圈使用
	private int textSize ;
	private String textContent ;
	private String src ;// 图片使用
	/**
	 * Only getDeleteJsonObject writes pathIds; getJsonObject leaves it out.
	 */
	private JSONArray pathIds ;
	
	public CCCoursewareInfo() {}
	
	/**
	 * Copies field by field through the getters. The two JSONArray fields are copied as
	 * references, so the new object shares them with the source. A null argument throws
	 * NullPointerException at the first getter.
	 */
	public CCCoursewareInfo(CCCoursewareInfo coursewareInfo) {
		this.type = coursewareInfo.getType() ;
		this.mode = coursewareInfo.getMode() ;
		this.pathId = coursewareInfo.getPathId() ;
		this.addCanvasW = coursewareInfo.getAddCanvasW() ;
		this.addCanvasH = coursewareInfo.getAddCanvasH() ;
		this.width = coursewareInfo.getWidth() ;
		this.height = coursewareInfo.getHeight() ;
		this.canvasW = coursewareInfo.getCanvasW() ;
		this.canvasH = coursewareInfo.getCanvasH() ;
		this.left = coursewareInfo.getLeft() ;
		this.top = coursewareInfo.getTop() ;
		this.centerX = coursewareInfo.getCenterX() ;
		this.centerY = coursewareInfo.getCenterY() ;
		this.addCenterX = coursewareInfo.getAddCenterX() ;
		this.addCenterY = coursewareInfo.getAddCenterY() ;
		this.angle = coursewareInfo.getAngle() ;
		this.scaleX = coursewareInfo.getScaleX() ;
		this.scaleY = coursewareInfo.getScaleY() ;
		this.fill = coursewareInfo.getFill() ;
		this.stroke = coursewareInfo.getStroke() ;
		this.strokeWidth = coursewareInfo.getStrokeWidth() ;
		this.strokeLineJoin = coursewareInfo.getStrokeLineJoin() ;
		this.strokeLineCap = coursewareInfo.getStrokeLineCap() ;
		this.path = coursewareInfo.getPath() ;
		this.radius = coursewareInfo.getRadius() ;
		this.textSize = coursewareInfo.getTextSize() ;
		this.textContent = coursewareInfo.getTextContent() ;
		this.src = coursewareInfo.getSrc() ;
		this.pathIds = coursewareInfo.getPathIds() ;
	}
	
	/**
	 * Reads every field with opt lookups, so a missing key gives 0, an empty string or null
	 * instead of an exception. Keys and fields differ in two places: fontSize fills textSize and
	 * text fills textContent.
	 */
	public CCCoursewareInfo(String type, JSONObject jsonObject) {
		try {
			this.type = type ;
			// With no JSON, only type is set and every other field keeps its declared default, for
			// example addCenterX -1 and scaleX 1.00.
			if (jsonObject == null) {
				return ;
			}
			this.mode = jsonObject.optInt("mode") ;
			this.pathId = jsonObject.optString("pathId") ;
			// Sizes and positions are read with optDouble and kept as floats, so fractional JSON
			// values are preserved, and absent keys become 0.
			this.addCanvasW = (float) jsonObject.optDouble("addCanvasW", 0) ;
			this.addCanvasH = (float) jsonObject.optDouble("addCanvasH", 0) ;
			this.width = (float) jsonObject.optDouble("width", 0) ;
			this.height = (float) jsonObject.optDouble("height", 0) ;
			this.canvasW = (float) jsonObject.optDouble("canvasW", 0) ;
			this.canvasH = (float) jsonObject.optDouble("canvasH", 0) ;
			this.left = (float) jsonObject.optDouble("left", 0) ;
			this.top = (float) jsonObject.optDouble("top", 0) ;
			// An absent or non-object centerPoint leaves centerX and centerY at their default of
			// 0.
			JSONObject centerPoint = jsonObject.optJSONObject("centerPoint") ;
			if (centerPoint != null) {
				this.centerX = (float) centerPoint.optDouble("centerX", 0) ;
				this.centerY = (float) centerPoint.optDouble("centerY", 0) ;
			}
			this.addCenterX = (float) jsonObject.optDouble("addCenterX", 0) ;
			this.addCenterY = (float) jsonObject.optDouble("addCenterY", 0) ;
			// optInt drops the fraction of a decimal angle, so 45.9 is stored as 45.
			this.angle = jsonObject.optInt("angle") ;
			// isNull is true for both a missing key and an explicit JSON null. A present value
			// that is not a number makes optDouble return NaN.
			if (!jsonObject.isNull("scaleX")) {				
				this.scaleX = jsonObject.optDouble("scaleX") ;
			}
			if (!jsonObject.isNull("scaleY")) {				
				this.scaleY = jsonObject.optDouble("scaleY") ;
			}
			this.fill = jsonObject.optString("fill") ;
			this.stroke = jsonObject.optString("stroke") ;
			this.strokeWidth = jsonObject.optInt("strokeWidth") ;
			this.strokeLineJoin = jsonObject.optString("strokeLineJoin") ;
			this.strokeLineCap = jsonObject.optString("strokeLineCap") ;
			this.path = jsonObject.optJSONArray("path") ;
			this.radius = jsonObject.optInt("radius") ;
			this.textSize = jsonObject.optInt("fontSize") ;
			this.textContent = jsonObject.optString("text") ;
			this.src = jsonObject.optString("src") ;
			this.pathIds = jsonObject.optJSONArray("pathIds") ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float getAddCanvasH() {
		return addCanvasH;
	}

	public float getAddCanvasW() {
		return addCanvasW;
	}

	public float getAddCenterX() {
		return addCenterX;
	}

	public float getAddCenterY() {
		return addCenterY;
	}

	public int getAngle() {
		return angle;
	}

	public float getCanvasH() {
		return canvasH;
	}

	public float getCanvasW() {
		return canvasW;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}
	
	/**
	 * If pathIds is null, put drops the key and the result is an empty object. Returns null only
	 * when building the object throws.
	 */
	public JSONObject getDeleteJsonObject() {
		try {
			JSONObject jsonObject = new JSONObject() ;
			jsonObject.put("pathIds", pathIds) ;
			return jsonObject ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null ;
	}

	public String getFill() {
		return fill;
	}

	public float getHeight() {
		return height;
	}
	
	/**
	 * Writes every field except type and pathIds under the same keys the JSON constructor reads,
	 * including fontSize and text for textSize and textContent.
	 */
	public JSONObject getJsonObject() {
		try {
			JSONObject jsonObject = new JSONObject() ;
			jsonObject.put("mode", mode) ;
			jsonObject.put("pathId", pathId) ;
			// Float fields are widened to double when put, so a value such as 0.1f is written as
			// 0.10000000149011612.
			jsonObject.put("addCanvasW", addCanvasW) ;
			jsonObject.put("addCanvasH", addCanvasH) ;
			jsonObject.put("width", width) ;
			jsonObject.put("height", height) ;
			jsonObject.put("addCenterX", addCenterX) ;
			jsonObject.put("addCenterY", addCenterY) ;
			jsonObject.put("canvasW", canvasW) ;
			jsonObject.put("canvasH", canvasH) ;
			jsonObject.put("left", left) ;
			jsonObject.put("top", top) ;
			// centerPoint is always written as a nested object, even when both centers are 0,
			// matching the nesting the constructor reads.
			JSONObject centerPoint = new JSONObject() ;
			centerPoint.put("centerX", centerX) ;
			centerPoint.put("centerY", centerY) ;
			jsonObject.put("centerPoint", centerPoint) ;
			jsonObject.put("angle", angle) ;
			// org.json rejects NaN and infinite doubles, so a scale that came from a non-numeric
			// JSON value makes this put throw and the method return null.
			jsonObject.put("scaleX", scaleX) ;
			jsonObject.put("scaleY", scaleY) ;
			// A null string or array removes the key instead of writing JSON null. After the JSON
			// constructor these strings are empty rather than null, so they are written as empty
			// strings.
			jsonObject.put("fill", fill) ;
			jsonObject.put("stroke", stroke) ;
			jsonObject.put("strokeWidth", strokeWidth) ;
			jsonObject.put("strokeLineCap", strokeLineCap) ;
			jsonObject.put("strokeLineJoin", strokeLineJoin) ;
			jsonObject.put("path", path) ;
			jsonObject.put("radius", radius) ;
			jsonObject.put("fontSize", textSize) ;
			jsonObject.put("text", textContent) ;
			jsonObject.put("src", src) ;
			return jsonObject ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null ;
	}

	public float getLeft() {
		return left;
	}

	public int getMode() {
		return mode;
	}

	public JSONArray getPath() {
		return path;
	}

	public String getPathId() {
		return pathId;
	}

	public JSONArray getPathIds() {
		return pathIds;
	}

	public int getRadius() {
		return radius;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public String getSrc() {
		return src;
	}

	public String getStroke() {
		return stroke;
	}

	public String getStrokeLineCap() {
		return strokeLineCap;
	}

	public String getStrokeLineJoin() {
		return strokeLineJoin;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public String getTextContent() {
		return textContent;
	}

	public int getTextSize() {
		return textSize;
	}

	public float getTop() {
		return top;
	}
	
	public String getType() {
		return type;
	}

	public float getWidth() {
		return width;
	}
	
	public void setAddCanvasH(float addCanvasH) {
		this.addCanvasH = addCanvasH;
	}

	public void setAddCanvasW(float addCanvasW) {
		this.addCanvasW = addCanvasW;
	}

	public void setAddCenterX(float addCenterX) {
		this.addCenterX = addCenterX;
	}

	public void setAddCenterY(float addCenterY) {
		this.addCenterY = addCenterY;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public void setCanvasH(float canvasH) {
		this.canvasH = canvasH;
	}

	public void setCanvasW(float canvasW) {
		this.canvasW = canvasW;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public void setFill(String fill) {
		this.fill = fill;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	public void setLeft(float left) {
		this.left = left;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setPath(JSONArray path) {
		this.path = path;
	}

	public void setPathId(String pathId) {
		this.pathId = pathId;
	}
	
	public void setPathIds(JSONArray pathIds) {
		this.pathIds = pathIds;
	}
	
	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setStroke(String stroke) {
		this.stroke = stroke;
	}

	public void setStrokeLineCap(String strokeLineCap) {
		this.strokeLineCap = strokeLineCap;
	}

	public void setStrokeLineJoin(String strokeLineJoin) {
		this.strokeLineJoin = strokeLineJoin;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTop(float top) {
		this.top = top;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
}
