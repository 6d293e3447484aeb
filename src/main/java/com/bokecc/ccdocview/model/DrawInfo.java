/*
 * Keeps a store of whiteboard shapes, keyed by document id and then page number, that it parses
 * from JSON drawing messages and paints onto an Android Canvas. parseShape is the entry point. It
 * reads the message's docid, page and drawid into shared fields, then either builds a DrawShape
 * subclass and files it through addShape, or applies a command that removes shapes from the store.
 * drawPage later replays the stored list for a document's current page, and each shape scales its
 * 0..1 coordinates by the canvas size. The inner shape classes read the outer drawId, context and
 * restriction flag, so what parseShape records is shared with the shapes it builds in the same
 * call.
 */
package com.bokecc.ccdocview.model;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bokecc.ccdocview.DocLog;
import com.bokecc.ccdocview.ViewUtils2;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.doc.LinePoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Logger2;

public class DrawInfo implements Serializable {

    /**
     * Values of the message "type" field that parseShape maps to shape classes; the other values
     * it handles (0, 1, 2, 6, 7, 9, 10, 12) appear only as literals in its switch.
     */
    public final static int TYPE_TEXT = 5;

    public final static int TYPE_ARROW = 11;
    public final static int TYPE_PEN = 13;
    public final static int TYPE_RECT = 3;
    public final static int TYPE_TRIANGLE = 15;
    public final static int TYPE_CIRCLE = 4;
    public final static int TYPE_ELLIPSE = 19;
    public final static int TYPE_ARROW_START = 21;
    public final static int TYPE_ARROW_BOTH = 22;
    public final static int TYPE_ROUNDED_RECT = 23;
    public final static int TYPE_CIRCLE_ALT = 24;
    public final static int TYPE_TRIANGLE_ALT = 25;
    public final static int TYPE_RECT_FILLED = 20;


    private final String TAG = "DrawInfo";
    /**
     * The last non-null "drawid" parseShape saw. A message without one leaves the earlier value in
     * place, and pen, curve and pointer shapes stamp their LinePoints with whatever value is
     * current.
     */
    private String drawId;
    /**
     * Document id, then page number, then shapes in arrival order. Only the outer map is
     * concurrent; inner maps created by addShape are plain HashMaps holding ArrayLists.
     */
    private Map<String, Map<Integer, List<DrawShape>>> pageDraws = new ConcurrentHashMap<>();
    /**
     * Type of the previous successfully parsed message, used to drop type-12 shapes as soon as a
     * message of another type follows.
     */
    private int lastType;
    /**
     * Document id from the most recent message that carried one; clear(int) works on this
     * document, not on one passed in.
     */
    private String currentDocId;
    /**
     * Raw "draw" string of the latest type-12 message, written both by parseShape and by the
     * PointerDraw constructor.
     */
    private String drawData = "";
    /**
     * When true, canUserSee only passes shapes authored by the local user; only CurveDraw consults
     * it.
     */
    private boolean restrictToUser;
    private Context context;

    public DrawInfo(Context context) {
        this.context = context;
    }

    private void drawWrappedText(Canvas canvas, float startX, float startY, String text, Paint paint, int docWidth, int lineHeight, float size) {
        String[] strings = text.replaceAll("\r", "").split("\n");
        StringBuffer newStrb = new StringBuffer();
        // The size must be set before any measuring, because measureText uses the paint's current
        // text size.
        paint.setTextSize(size);
        for (String string : strings) {
            int length = (int) paint.measureText(string);
            if (length <= docWidth) {
                newStrb.append(string);
            } else {
                float measureTextTotal = 0f;
                int m;
                for (m = 0; m < string.length(); m++) {
                    char stringChar = string.charAt(m);
                    float textSize = paint.measureText(stringChar + "");
                    measureTextTotal = measureTextTotal + textSize;
                    if (measureTextTotal <= docWidth) {
                        newStrb.append(stringChar);
                    } else {
                        newStrb.append("\n");
                        newStrb.append(stringChar);
                        // The running width restarts with the width of the character that opened
                        // the new line, not at zero.
                        measureTextTotal = textSize;
                    }
                }
            }
            // Every source line gets a trailing newline; the step below removes the final one
            // unless the original text itself ended with a newline.
            newStrb.append("\n");
        }
        if (!text.endsWith("\n")) {
            newStrb.deleteCharAt(newStrb.length() - 1);
        }
        // The rebuilt string is split again into the visual lines; split drops trailing empty
        // strings, so no empty line is drawn at the end.
        String[] newStrings = newStrb.toString().split("\n");
        for (String newString : newStrings) {
            canvas.drawText(newString, startX, startY, paint);
            startY += lineHeight * 2;
        }
    }

    /**
     * Appends a shape to the list for docId and position, creating the page list and the document
     * map on first use. A PenDraw whose drawId equals that of the page's last shape, and whose
     * first point equals that shape's last point, absorbs the old shape, so a stroke that arrives
     * in chunks is stored as one PenDraw. For example, old points [A,B,C] and new points [C,D] are
     * stored as [A,B,C,D].
     */
    private void addShape(String docId, int position, DrawShape shape) {
        if (pageDraws.containsKey(docId)) {
            if (pageDraws.get(docId).containsKey(position)) {
                try {
                    List<DrawShape> draws = pageDraws.get(docId).get(position);
                    if (shape instanceof PenDraw) {
                        if (draws.size() > 0) {
                            DrawShape lastDraw = draws.get(draws.size() - 1);
                            if (lastDraw instanceof PenDraw) {
                                PenDraw lastPenDraw = (PenDraw) lastDraw;
                                PenDraw lastShape = (PenDraw) shape;
                                // shape and lastShape are the same object, so this compares the
                                // new stroke's id with the previous stroke's id.
                                if (TextUtils.equals(lastPenDraw.drawId, shape.drawId)) {
                                    List<LinePoint> lastDrawPoints = ((PenDraw) lastDraw).getPoints();
                                    LinePoint lastLine = lastDrawPoints.get(lastDrawPoints.size() - 1);
                                    LinePoint firstLine = lastShape.getPoints().get(0);
                                    // Points must match exactly on both coordinates; a join that
                                    // is off by any amount keeps the two strokes separate.
                                    if ((lastLine.x == firstLine.x) && (lastLine.y == firstLine.y)) {

                                        // The new stroke continues the previous one: merge their points
                                        draws.remove(lastDraw);
                                        // The shared point is dropped before the old points are
                                        // prepended, so the junction appears only once.
                                        lastShape.getPoints().remove(0);
                                        lastShape.getPoints().addAll(0, lastDrawPoints);
                                    }
                                }
                            }
                        }
                    }
                    //新添放入到list中
                    draws.add(shape);

                } catch (Exception e) {
                    // An exception raised while merging, such as from an empty point list, skips
                    // draws.add, so the incoming shape is not stored.
                    Logger2.logException(e);
                    e.printStackTrace();
                }
            } else {
                List<DrawShape> positionDrawShapes = new ArrayList<DrawShape>();
                positionDrawShapes.add(shape);
                pageDraws.get(docId).put(position, positionDrawShapes);
            }
        } else {
            List<DrawShape> positionDrawShapes = new ArrayList<DrawShape>();
            positionDrawShapes.add(shape);
            // A new document gets its page map and its first page list in one step.
            Map<Integer, List<DrawShape>> pageDrawShapes = new HashMap<Integer, List<DrawShape>>();
            pageDrawShapes.put(position, positionDrawShapes);
            pageDraws.put(docId, pageDrawShapes);
        }
    }

    /**
     * Returns true for every viewer unless restriction is on; then it returns true only when
     * viewerid equals the user id CCAtlasClient reports for the pusher.
     */
    private boolean canUserSee(String viewerid) {
        if (!restrictToUser) {
            return true;
        }
        return TextUtils.equals(CCAtlasClient.getInstance().getUserIdInPusher(), viewerid);
    }

    /**
     * Looks up the shapes for the document's current page and returns without drawing if the
     * document or the page is unknown. A non-null drawShape is drawn alone, for an incremental
     * update; otherwise every stored shape is drawn in list order, so later shapes paint over
     * earlier ones. width and height feed each shape's stroke-width scaling, while positions use
     * the canvas size.
     */
    public void drawPage(DocInfo3 docInfo, Canvas canvas, int width, int height, DrawShape drawShape) {
        int currentPage = docInfo.currentPage();
        String currentDocId = docInfo.getDocId();
        if (pageDraws.get(currentDocId) == null) {
            Log.i(TAG, "startDrawing: no docid");
            return;
        }

        List<DrawShape> pageShapes = pageDraws.get(currentDocId).get(currentPage);
        if (pageShapes == null) {
            Log.i(TAG, "startDrawing: no page");
            return;
        }

        // 如果有，表示绘制单条线
        if (drawShape != null) {
            DocLog.debug(TAG, "==Single stroke drawing, only one shape is drawn====");
            // The single shape is drawn whether or not it is in pageShapes; the lookup above only
            // decides whether anything is drawn at all.
            drawShape.draw(canvas, width, height);
        } else {
            DocLog.debug(TAG, "==Draw multiple shapes=====");
            for (int i = 0; i < pageShapes.size(); i++) {
                DrawShape shape = pageShapes.get(i);
                shape.draw(canvas, width, height);
            }
        }
    }

    /**
     * Removes the most recent shape on the page that has a non-empty drawId, whoever drew it, and
     * asks CCAtlasClient to undo that id. Shapes without an id are passed over, and at most one
     * shape is removed per call; an empty document id does nothing.
     */
    public void teacherUndo(String currentFileName, int currentPage, String currentDocId) {
        Logger2.info(TAG, "teacherUndo currentDocId:" + currentDocId + ", currentFileName:" + currentFileName + ", currentPage:" + currentPage);
        if (TextUtils.isEmpty(currentDocId)) {
            return;
        }
        if (pageDraws.containsKey(currentDocId)) {
            if (pageDraws.get(currentDocId).containsKey(currentPage)) {
                List<DrawShape> draws = pageDraws.get(currentDocId).get(currentPage);
                for (int i = draws.size() - 1; i >= 0; i--) {
                    DrawShape shape = draws.get(i);
                    if (!TextUtils.isEmpty(shape.drawId)) {
                        draws.remove(i);
                        CCAtlasClient.getInstance().undo(currentFileName, currentPage, currentDocId, shape.drawId);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Like teacherUndo, but only shapes whose viewerId equals userId qualify, so a user can only
     * undo their own most recent shape with an id.
     */
    public void studentUndo(String userId, String currentFileName, int currentPage, String currentDocId) {
        Logger2.info(TAG, "studentUndo currentDocId:" + currentDocId + ", currentFileName:" + currentFileName + ", currentPage:" + currentPage + ",userId:" + userId);
        if (TextUtils.isEmpty(currentDocId)) {
            return;
        }
        if (pageDraws.containsKey(currentDocId)) {
            if (pageDraws.get(currentDocId).containsKey(currentPage)) {
                List<DrawShape> draws = pageDraws.get(currentDocId).get(currentPage);
                for (int i = draws.size() - 1; i >= 0; i--) {
                    DrawShape shape = draws.get(i);
                    if (!TextUtils.isEmpty(shape.drawId)) {
                        if (TextUtils.equals(userId, shape.viewerId)) {
                            draws.remove(i);
                            CCAtlasClient.getInstance().undo(currentFileName, currentPage, currentDocId, shape.drawId);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole page map for a document with the caller's map, which later addShape calls
     * write into directly.
     */
    public void setDocDraws(String docId, Map map) {
        pageDraws.put(docId, map);
    }

    public void setRestrictToUser(boolean restrict) {
        restrictToUser = restrict;
    }

    /**
     * Parses one drawing message and updates the store. Drawing types build a shape that is added
     * under the message's docid and page, while the other handled types remove shapes. The new
     * shape is returned so the caller can draw it alone through drawPage. Null is returned for pen
     * strokes, commands, type-12 messages, parse failures before a shape is built, and the first
     * message after a type-12 run.
     */
    public DrawShape parseShape(JSONObject jsonObject) {
        DrawShape shape = null;
        int type = 0;
        int position = 0;
        try {
            // A missing "type" reads as 0, which falls into case 0 and clears the page.
            type = (jsonObject.isNull("type") ? 0 : jsonObject.getInt("type"));
            if (!jsonObject.isNull("docid")) {
                currentDocId = jsonObject.getString("docid");
            }
            // A missing or null page reads as 0.
            position = jsonObject.isNull("page") ? 0 : jsonObject.optInt("page");
            if (!jsonObject.isNull("drawid")) {
                drawId = jsonObject.getString("drawid");
            }
            switch (type) {
                // Empties the page map of the current document but keeps the document's entry.
                case 6:
                    if (pageDraws.containsKey(currentDocId)) {
                        pageDraws.get(currentDocId).clear();
                    }
                    break;
                case 7:
                    // Drops every document.
                    pageDraws.clear();
                    break;
                case 2:
                    shape = new CurveDraw(jsonObject);
                    break;
                case 10:
                    shape = new PolylineDraw(jsonObject);
                    break;
                case TYPE_ARROW:
                    shape = new ArrowDraw(jsonObject);
                    break;
                case TYPE_ELLIPSE:
                    shape = new EllipseDraw(jsonObject);
                    break;
                case TYPE_PEN:
                    shape = new PenDraw(jsonObject);
                    break;
                case TYPE_RECT:
                    shape = new RectDraw(jsonObject);
                    break;
                case TYPE_RECT_FILLED:
                    shape = new RectDraw(jsonObject);
                    break;
                case TYPE_ROUNDED_RECT:
                    shape = new RectDraw(jsonObject);
                    // setFilled makes DrawShape.draw switch the paint to FILL, so this shape is
                    // painted solid.
                    shape.setFilled(true);
                    break;
                case TYPE_TRIANGLE:
                    shape = new TriangleDraw(jsonObject);
                    break;
                case TYPE_TRIANGLE_ALT:
                    shape = new TriangleDraw(jsonObject);
                    shape.setFilled(true);
                    break;
                case TYPE_CIRCLE_ALT:
                    shape = new CircleDraw(jsonObject);
                    shape.setFilled(true);
                    break;
                case TYPE_CIRCLE:
                    shape = new CircleDraw(jsonObject);
                    break;
                case TYPE_ARROW_START:
                // Both values build an ArrowDraw; the type kept on the shape decides which arrow
                // heads are drawn.
                case TYPE_ARROW_BOTH:
                    shape = new ArrowDraw(jsonObject);
                    break;
                case TYPE_TEXT:
                    shape = new TextDraw(jsonObject);
                    break;
                case 12:
                    // getString throws when "draw" is absent, which jumps to the catch below. A
                    // non-empty draw array adds a PointerDraw; an empty one removes all type-12
                    // shapes from the page.
                    drawData = jsonObject.getString("draw");
                    if (!TextUtils.isEmpty(drawData) && jsonObject.optJSONArray("draw").length() != 0) {
                        addShape(currentDocId, position, new PointerDraw(jsonObject));
                        // A laser pointer may only appear once
                        if (pageDraws != null && pageDraws.containsKey(currentDocId)
                                && pageDraws.get(currentDocId).containsKey(position)) {
                            List<DrawShape> shapeList = pageDraws.get(currentDocId).get(position);
                            List<DrawShape> pointerDrawList = new ArrayList<>();
                            for (int i = 0; i < shapeList.size(); i++) {
                                DrawShape drawShape = shapeList.get(i);
                                if (drawShape.type == 12) {
                                    pointerDrawList.add(shapeList.get(i));
                                }
                            }
                            // Each message adds one pointer and then removes the oldest when two
                            // exist, so a page holds at most one type-12 shape after this step.
                            if (pointerDrawList.size() > 1) {
                                for (int i = 0; i < shapeList.size(); i++) {
                                    DrawShape dataShape = shapeList.get(i);
                                    if (dataShape.type == 12) {
                                        // Removing by index is safe here because the loop stops at
                                        // the first removal.
                                        shapeList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // laser pointer
                        if (pageDraws.containsKey(currentDocId) && pageDraws.get(currentDocId).containsKey(position)) {
                            List<DrawShape> laserDraws = pageDraws.get(currentDocId).get(position);
                            // The iterator's remove lets every type-12 shape go in one pass
                            // without skipping neighbours.
                            for (Iterator<DrawShape> it = laserDraws.iterator(); it.hasNext(); ) {
                                DrawShape s = it.next();
                                if (s.type == 12) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    break;
                // Deletes every shape on the page whose drawId equals drawId. That is the value
                // from this message or, if it had none, one kept from an earlier message. The loop
                // runs backwards so removals do not shift unvisited entries.
                case 9:
                    if (pageDraws.containsKey(currentDocId)) {
                        if (pageDraws.get(currentDocId).containsKey(position)) {
                            List<DrawShape> draws = pageDraws.get(currentDocId).get(position);
                            for (int i = draws.size() - 1; i >= 0; i--) {
                                DrawShape shape1 = draws.get(i);
                                if (!TextUtils.isEmpty(shape1.drawId)) {
                                    if (shape1.drawId.equals(drawId)) {
                                        draws.remove(i);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Drops the last shape on the page whether or not it has an id.
                case 1:
                    if (pageDraws.containsKey(currentDocId)) {
                        if (pageDraws.get(currentDocId).containsKey(position)) {
                            List<DrawShape> draws = pageDraws.get(currentDocId).get(position);
                            if (draws.size() > 0) {
                                draws.remove(draws.size() - 1);
                            }
                        }
                    }
                    break;
                // Empties the page list but keeps its entry.
                case 0:
                    if (pageDraws.containsKey(currentDocId)) {
                        if (pageDraws.get(currentDocId).containsKey(position)) {
                            pageDraws.get(currentDocId).get(position).clear();
                        }
                    }
                    break;
            }
            // Only the drawing cases set shape, so commands never reach addShape.
            if (shape != null) {
                // 通用的shape添加
                addShape(currentDocId, position, shape);
            }
            // The stroke stays in the store, so it is drawn only by drawPage's full-page pass,
            // never on its own.
            if (type == TYPE_PEN) {
                // pen strokes are stored but not handed back to the caller
                shape = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("DocDrawInfo", e);
            // Returns whatever was built before the failure; lastType is left unchanged on this
            // path.
            return shape;
        }
        try {
            // When a type-12 run ends, every type-12 shape on this message's page is removed, and
            // null is returned even if a new shape was just stored. For example, a 12 followed by
            // a 3 stores the rectangle, removes the pointer and returns null.
            if (this.lastType == 12 && type != 12) {

                if (pageDraws != null && pageDraws.containsKey(currentDocId)) {
                    if (pageDraws.get(currentDocId).containsKey(position)) {
                        List<DrawShape> drawList = pageDraws.get(currentDocId).get(position);
                        Iterator<DrawShape> it = drawList.iterator();
                        while (it.hasNext()) {
                            DrawShape s = it.next();
                            if (s.type == 12) {
                                it.remove();
                            }
                        }
                    }
                }
                // the laser pointer just ended: no shape is returned this time
                shape = null;
            }
            // lastType is recorded only after the first block succeeded, so a failed message does
            // not end a pointer run.
            this.lastType = type;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("DocDrawInfo", e);
        }

        return shape;
    }

    /**
     * Empties one page of the document last seen by parseShape; it does nothing if no document id
     * has been seen or the page is absent.
     */
    public void clear(int currentPage) {
        if (pageDraws != null) {
            if ((currentDocId != null) && (pageDraws.get(currentDocId) != null)) {
                List<DrawShape> draws = pageDraws.get(currentDocId).get(currentPage);
                if (draws != null) {
                    draws.clear();
                }
            }
        }
    }

    public void clearAll() {
        pageDraws.clear();
    }

    /**
     * Returns the live page map, not a copy, or null for an unknown document; changes made through
     * it affect later drawing.
     */
    public Map<Integer, List<DrawShape>> getPages(String docid) {
        return pageDraws.get(docid);
    }

    public boolean isRestrictToUser() {
        return restrictToUser;
    }

    public String getDrawId() {
        return drawId;
    }

    /**
     * Afterwards pageDraws is null, so this must be the last call made on this object.
     */
    public void release() {
        pageDraws.clear();
        pageDraws = null;
    }

    /**
     * Base of every stored shape. The constructor reads the fields all shapes share (alpha, color,
     * drawid, viewerid, type, thickness, width) into two paints. draw() only sets the stroke width
     * and fill style, so every subclass calls it before adding its own geometry.
     */
    public abstract class DrawShape {
        String drawId;
        String viewerId;
        int type;
        /**
         * Reference width from the message, used as the divisor when the stroke width is scaled;
         * it is 0 when absent.
         */
        int width;
        private boolean filled;
        float thickness;
        /**
         * Thickness bucket used only for the mask stroke of type-10 shapes.
         */
        float widthLevel;
        Paint strokePaint;
        Paint maskPaint;

        DrawShape(JSONObject object) throws JSONException {
            strokePaint = new Paint();
            maskPaint = new Paint();
            // Turns a 0..1 alpha into 0..255, with the cast truncating, so 0.5 gives 127. A
            // missing alpha throws and aborts the constructor.
            int alpha = (int) (object.getDouble("alpha") * 0xFF);
            String color = object.optString("color");
            // An empty color or the text "NaN" falls back to black.
            if (TextUtils.isEmpty(color) || TextUtils.equals("NaN", color)) {
                color = "#000000";
            }
            drawId = object.optString("drawid");
            viewerId = object.optString("viewerid");
            type = object.getInt("type");
            try {
                // A color without '#' is read as a decimal integer, converted to hex and
                // left-padded to six digits, so "255" becomes "ff", then "0000ff", then "#0000ff".
                // A non-numeric value just gets '#' prefixed.
                if (!color.startsWith("#")) {
                    color = Integer.toHexString(Integer.valueOf(color));
                    int length = color.length();
                    for (int i = 0; i < 6 - length; i++) {
                        color = "0" + color;
                    }
                    color = "#" + color;
                }
            } catch (NumberFormatException numberFormatException) {
                color = "#" + color;
            }

            // prepare clip paint
            maskPaint.setAlpha(0x00);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Style.STROKE);
            maskPaint.setStrokeJoin(Paint.Join.ROUND);
            maskPaint.setStrokeCap(Paint.Cap.ROUND);

            // prepare stroke paint
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.parseColor(color));
            // Alpha is applied after setColor because setColor replaces the alpha with the color's
            // own.
            strokePaint.setAlpha(alpha);
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setFilterBitmap(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);

            thickness = (float) object.getDouble("thickness");

            if (type == 13) {
                // pen strokes are drawn three times thicker
                thickness = 3 * thickness;
            }

            // Thickness 1 gives level 1, 3 gives level 2 and anything else gives level 3. Pen
            // thickness is tripled first, so a pen of thickness 1 lands in level 2.
            if (thickness == 1) {
                widthLevel = 1;
            } else if (thickness == 3) {
                widthLevel = 2;
            } else {
                widthLevel = 3;
            }

            width = object.optInt("width");
        }

        public void setFilled(boolean val) {
            filled = val;
        }

        /**
         * Type 10 sizes the mask stroke as 2 * widthLevel * cwidth / 200, so level 2 at cwidth 800
         * gives 16 px. Other types scale thickness by cwidth / width, so thickness 3 with width
         * 600 at cwidth 800 gives 4 px.
         */
        public void draw(Canvas canvas, int cwidth, int cheight) {
            if (type == 10) {
                maskPaint.setStrokeWidth(2 * widthLevel * cwidth / 200f);
            } else {
                strokePaint.setStrokeWidth(thickness * cwidth / width);
            }

            // filled is never reset, so once set the paint stays in FILL style for every later
            // draw.
            if (filled) {
                strokePaint.setStyle(Style.FILL);
            }
        }
    }

    /**
     * A View created only to paint a dot on the given canvas while it is constructed; it is never
     * attached to a layout.
     */
    private class LaserDot extends View {
        private float x = 0, y = 0;
        private Paint p;

        public LaserDot(Context context, Canvas canvas, float x, float y, Paint clip) {
            super(context);
            drawAt(canvas, x, y, clip);
        }

        void drawDot(Canvas canvas) {
            p.setColor(Color.RED);
            p.setStyle(Style.FILL);
            p.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.SOLID));
            // Paints a red circle of radius 4, offset 8 px right and down from the point, with a
            // 10 px solid blur around it.
            canvas.drawCircle(x + 8, y + 8, 4, p);
        }

        void drawAt(Canvas canvas, float x, float y, Paint clip) {
            this.x = x;
            this.y = y;
            // p is the caller's paint, so the color, style and mask filter set in drawDot stay on
            // PointerDraw's strokePaint.
            p = clip;
            drawDot(canvas);
        }
    }

    /**
     * Keeps only the last point of the message's draw array and paints it as a LaserDot.
     */
    private class PointerDraw extends DrawShape {
        private List<LinePoint> points;

        PointerDraw(JSONObject object) throws JSONException {
            super(object);
            points = new ArrayList<>();
            // Also overwrites the outer drawData with this message's raw draw string.
            drawData = object.getString("draw");
            if (!TextUtils.isEmpty(drawData)) {
                JSONArray array = object.getJSONArray("draw");
                if (array != null && array.length() > 0) {
                    JSONObject point = (JSONObject) array.get(array.length() - 1);
                    points.add(new LinePoint(DrawInfo.this.drawId, point.getDouble("x"), point.getDouble("y")));
                }
            }
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (points.isEmpty()) return;

            // Stored coordinates are fractions of the page, so they are multiplied by the canvas
            // size.
            float startx = (float) (points.get(0).x * width);
            float starty = (float) (points.get(0).y * height);
            new LaserDot(context, canvas, startx, starty, strokePaint);
        }
    }

    /**
     * Draws a straight line from the first to the last point of the draw array, ignoring the
     * points in between, with optional arrow heads.
     */
    private class ArrowDraw extends DrawShape {
        private List<Map<String, Double>> points;

        ArrowDraw(JSONObject object) throws JSONException {
            super(object);
            points = new ArrayList<>();
            JSONArray points_o = object.getJSONArray("draw");
            for (int i = 0; i < points_o.length(); i++) {
                JSONObject temp = (JSONObject) points_o.get(i);
                Map<String, Double> item = new HashMap<>();
                item.put("x", temp.getDouble("x"));
                item.put("y", temp.getDouble("y"));
                points.add(item);
            }
        }

        /**
         * Adds two segments of the given size to the path, meeting at (tox, toy). Each runs back
         * along the line, rotated by plus or minus atan(PI/4), about 0.666 rad.
         */
        private void drawArrowHead(Path p, float fromx, float fromy, float tox, float toy, int size) {
            double angle = Math.atan(Math.PI / 4);
            double xdif = tox - fromx;
            double ydif = toy - fromy;
            float x1 = -1, y1 = -1, x2 = -1, y2 = -1;
            double as[] = rotatedVector(xdif, ydif, angle, size);
            x1 = (float) (tox - as[0]);
            y1 = (float) (toy - as[1]);
            as = rotatedVector(xdif, ydif, -angle, size);
            x2 = (float) (tox - as[0]);
            y2 = (float) (toy - as[1]);
            p.moveTo(x1, y1);
            p.lineTo(tox, toy);
            p.lineTo(x2, y2);
        }

        /**
         * Rotates (xdif, ydif) by angle and rescales it to newlen. For example, (10, 0) at angle 0
         * with newlen 5 gives (5, 0).
         */
        private double[] rotatedVector(double xdif, double ydif, double angle, double newlen) {
            double as[] = new double[2];
            double x = xdif * Math.cos(angle) - ydif * Math.sin(angle);
            double y = xdif * Math.sin(angle) + ydif * Math.cos(angle);
            double length = Math.sqrt(x * x + y * y);
            x /= length;
            y /= length;
            x *= newlen;
            y *= newlen;
            as[0] = x;
            as[1] = y;
            return as;
        }

        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Path path = new Path();

            float startx = (float) (points.get(0).get("x") * width);
            float starty = (float) (points.get(0).get("y") * height);
            float endx = (float) (points.get(points.size() - 1).get("x") * width);
            float endy = (float) (points.get(points.size() - 1).get("y") * height);

            // The point keeps an arrow of zero length visible as a dot.
            canvas.drawPoint(startx, starty, strokePaint);

            path.moveTo(startx, starty);
            path.lineTo(endx, endy);
            // TYPE_ARROW gets no head. TYPE_ARROW_START gets one at the end point and
            // TYPE_ARROW_BOTH one at each end, each dp2px(3) plus thickness long.
            if (this.type == TYPE_ARROW_BOTH || this.type == TYPE_ARROW_START) {
                int newLength = ViewUtils2.dp2px(context, 3) + (int) this.thickness;
                drawArrowHead(path, startx, starty, endx, endy, newLength);
                if (this.type == TYPE_ARROW_BOTH) {
                    drawArrowHead(path, endx, endy, startx, starty, newLength);
                }
            }
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Draws straight segments through every point using maskPaint, so the stroke clears what lies
     * beneath it instead of adding color.
     */
    private class PolylineDraw extends DrawShape {
        private List<Map<String, Double>> points;

        PolylineDraw(JSONObject object) throws JSONException {
            super(object);

            points = new ArrayList<>();
            JSONArray points_o = object.getJSONArray("draw");
            for (int i = 0; i < points_o.length(); i++) {
                JSONObject temp = (JSONObject) points_o.get(i);
                Map<String, Double> item = new HashMap<>();
                item.put("x", temp.getDouble("x"));
                item.put("y", temp.getDouble("y"));
                points.add(item);
            }
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            if (points.isEmpty()) return;

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Path path = new Path();

            float startX = (float) (points.get(0).get("x") * width);
            float startY = (float) (points.get(0).get("y") * height);

            // The dot keeps a single-point line visible, since a path with no segments draws
            // nothing.
            canvas.drawPoint(startX, startY, maskPaint);

            path.moveTo(startX, startY);
            for (Map<String, Double> point : points.subList(1, points.size())) {
                float toX = (float) (point.get("x") * width);
                float toY = (float) (point.get("y") * height);
                path.lineTo(toX, toY);
            }
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * Draws a text label at a fractional position, scaling its font from the sender's page width
     * to the canvas width and wrapping it at the canvas's right edge.
     */
    private class TextDraw extends DrawShape {

        private float x;
        private float y;
        private float pptWidth;
        private float pptHeight;
        private int size;
        private String label;
        private Paint textPaint;

        TextDraw(JSONObject object) throws JSONException {
            super(object);
            // The nested draw object must hold x, y, label, ppt_width, ppt_height and size, or the
            // constructor throws.
            JSONObject draw = object.getJSONObject("draw");
            this.x = (float) draw.getDouble("x");
            this.y = (float) draw.getDouble("y");
            this.label = draw.getString("label");
            this.pptWidth = draw.getInt("ppt_width");
            this.pptHeight = draw.getInt("ppt_height");
            this.size = draw.getInt("size");

            // A separate copy of strokePaint in FILL style, so glyphs are filled with the shape's
            // color and alpha.
            textPaint = new Paint(strokePaint);
            textPaint.setStyle(Style.FILL);
        }

        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int pwidth = width;

            //把图元的系统文件型文本字号转换为android型文本字号
            float size = 1.33f * (this.size * width / this.pptWidth);
            textPaint.setTextSize(size);
            //计算出当前页面能够放下多少个文本
            int docWidth = (int) (pwidth - x * pwidth - ViewUtils2.dp2px(context, 1));
            // FontMetrics.top is negative, so negating top + descent gives a positive height.
            int lineHeight = (int) -(textPaint.getFontMetrics().top + textPaint.getFontMetrics().descent);
            float startX = x * pwidth;
            // The baseline is pushed down one line height so the first line's glyphs start below y
            // rather than above it.
            float startY = y * height + lineHeight;
            drawWrappedText(canvas, startX, startY, label, textPaint, docWidth, lineHeight, size);
        }
    }

    /**
     * Isosceles triangle with its apex at (x, y) and a horizontal base height lower, extending
     * width to each side. For example, x 0.5, y 0.1, width 0.1 and height 0.2 on a 1000x500 canvas
     * give apex (500, 50) and base corners (400, 150) and (600, 150).
     */
    private class TriangleDraw extends DrawShape {
        private float x;
        private float y;
        private float height;
        private float width4;

        TriangleDraw(JSONObject object) throws JSONException {
            super(object);
            JSONObject jsonObject = object.optJSONObject("draw");
            // Without a draw object the coordinates stay 0; optDouble yields NaN for any missing
            // key.
            if (jsonObject == null) {
                return;
            }
            x = (float) jsonObject.optDouble("x");
            y = (float) jsonObject.optDouble("y");
            width4 = (float) jsonObject.optDouble("width");
            height = (float) jsonObject.optDouble("height");
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            float top_x = x * width;
            float top_y = y * height;
            float bottom_part = width4 * width;
            float bottom_y = top_y + this.height * height;
            Path path = new Path();
            path.moveTo(top_x, top_y);
            path.lineTo(top_x - bottom_part, bottom_y);
            path.lineTo(top_x + bottom_part, bottom_y);
            path.close();
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * x and y are the center and width and height the semi-axes, so on a 1000x500 canvas, center
     * (0.5, 0.5) with width 0.1 and height 0.2 gives the oval bounds 400..600 by 150..350.
     */
    private class EllipseDraw extends DrawShape {
        private float x;
        private float y;
        private float height;
        private float width2;

        EllipseDraw(JSONObject object) throws JSONException {
            super(object);
            JSONObject jsonObject = object.optJSONObject("draw");
            if (jsonObject == null) {
                return;
            }
            x = (float) jsonObject.optDouble("x");
            y = (float) jsonObject.optDouble("y");
            width2 = (float) jsonObject.optDouble("width");
            height = (float) jsonObject.optDouble("height");
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);
            try {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                float realWidth = width2 * width;
                float realHeight = this.height * height;
                float realX = this.x * width;
                float realY = this.y * height;
                RectF rectF = new RectF(realX - realWidth, realY - realHeight, realX + realWidth, realY + realHeight);
                canvas.drawOval(rectF, strokePaint);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The radius is heightRadius times the canvas height, and the circle's center is (x * width -
     * r, y * height - r). For example, x 0.5, y 0.5 and heightRadius 0.1 on 1000x500 give r 50 at
     * center (450, 200).
     */
    private class CircleDraw extends DrawShape {

        private float x;
        private float y;
        private float radius;

        CircleDraw(JSONObject object) throws JSONException {
            super(object);
            JSONObject jsonObject = object.getJSONObject("draw");
            this.x = (float) jsonObject.getDouble("x");
            this.y = (float) jsonObject.getDouble("y");
            this.radius = (float) jsonObject.getDouble("heightRadius");
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);
            try {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                float r = this.radius * height;
                canvas.drawCircle(this.x * width - r,
                        this.y * height - r,
                        r,
                        strokePaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * x and y are the top-left corner and width and height the size, all as fractions of the
     * canvas. arcR, a fraction of the canvas width, makes the corners rounded when it is non-zero.
     */
    private class RectDraw extends DrawShape {
        private float width3;
        private float height;
        private float x;
        private float y;
        private float arcR;

        RectDraw(JSONObject object) throws JSONException {
            super(object);
            JSONObject jsonObject = object.optJSONObject("draw");
            if (jsonObject == null) {
                DocLog.debug(TAG, "JSONObject draw is null ");
                return;
            }
            x = (float) jsonObject.optDouble("x");
            y = (float) jsonObject.optDouble("y");
            width3 = (float) jsonObject.optDouble("width");
            height = (float) jsonObject.optDouble("height");
            arcR = (float) jsonObject.optDouble("arcR");
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            int left = (int) (x * width);
            int right = (int) ((x + width3) * width);
            int top = (int) (y * height);
            int bottom = (int) ((y + this.height) * height);

            if (arcR != 0) {
                // 圆角边框
                float radius = arcR * width;
                // A side shorter than twice the radius cuts the radius to a quarter of that side,
                // using integer division. For example, a 100 px wide box with radius 80 gets
                // radius 25.
                if ((right - left) < radius * 2) {
                    radius = (right - left) / 4;
                }

                if ((bottom - top) < radius * 2) {
                    radius = (bottom - top) / 4;
                }

                canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, strokePaint);
            } else {
                //无圆角边框
                canvas.drawRect(new Rect(left, top,
                        right,
                        bottom), strokePaint);
            }
        }
    }

    /**
     * Smooth freehand stroke that is skipped entirely when canUserSee rejects its viewerId.
     */
    private class CurveDraw extends DrawShape {
        private List<LinePoint> points;

        CurveDraw(JSONObject object) throws JSONException {
            super(object);

            points = new ArrayList<>();
            JSONArray points_o = object.getJSONArray("draw");
            for (int i = 0; i < points_o.length(); i++) {
                JSONObject temp = (JSONObject) points_o.get(i);
                points.add(new LinePoint(DrawInfo.this.drawId, temp.getDouble("x"), temp.getDouble("y")));
            }
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Path path = new Path();
            if (!canUserSee(viewerId)) return;
            if (points.size() > 0) {
                float startX = (float) (points.get(0).x * width);
                float startY = (float) (points.get(0).y * height);
                path.moveTo(startX, startY);

                for (LinePoint point : points.subList(1, points.size())) {
                    float toX = (float) (point.x * width);
                    float toY = (float) (point.y * height);

                    // Each point acts as the control point of a quadratic curve ending at the
                    // midpoint to the next point. From (0,0) to (10,0), the curve ends at (5,0),
                    // and the final lineTo reaches the last point.
                    path.quadTo(startX, startY, (toX + startX) / 2, (toY + startY) / 2);
                    startX = toX;
                    startY = toY;
                }
                path.lineTo(startX, startY);
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    /**
     * Freehand stroke smoothed the same way as CurveDraw but without the viewer check. addShape
     * can merge consecutive chunks of one stroke into a single instance.
     */
    private class PenDraw extends DrawShape {
        private List<LinePoint> points;

        PenDraw(JSONObject object) throws JSONException {
            super(object);

            points = new ArrayList<>();
            JSONArray points_o = object.getJSONArray("draw");
            for (int i = 0; i < points_o.length(); i++) {
                JSONObject temp = (JSONObject) points_o.get(i);
                points.add(new LinePoint(DrawInfo.this.drawId, temp.getDouble("x"), temp.getDouble("y")));
            }
        }

        @Override
        public void draw(Canvas canvas, int cwidth, int cheight) {
            super.draw(canvas, cwidth, cheight);

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Path path = new Path();

            if (points.size() > 0) {
                float startX = (float) (points.get(0).x * width);
                float startY = (float) (points.get(0).y * height);
                path.moveTo(startX, startY);

                for (LinePoint point : points.subList(1, points.size())) {
                    float toX = (float) (point.x * width);
                    float toY = (float) (point.y * height);

                    path.quadTo(startX, startY, (toX + startX) / 2, (toY + startY) / 2);
                    startX = toX;
                    startY = toY;
                }
                path.lineTo(startX, startY);
                canvas.drawPath(path, strokePaint);
            }
        }

        /**
         * Returns the live list, which addShape edits in place when it merges strokes.
         */
        public List<LinePoint> getPoints() {
            return points;
        }
    }
}
