/*
 * Keeps a chat pool in step with the replay position. It binary-searches detailTimeInt for the
 * current position, then takes one of two paths. On the first sync, or after a touch seek, it
 * rebuilds the pool from at most the last 30 earlier messages. During ordinary play it appends at
 * most 100 messages from the trailing 1000-unit window. RecordChatPoolManager owns the pool, and
 * this class only decides what to clear or add. Indices found in detailTimeInt are used directly
 * on listVCM, so the two lists must be ascending and index-aligned. The method is synchronized, so
 * concurrent calls do not interleave on chatAvailable.
 */
package duia.living.sdk.record.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.contract.Contract;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * @Description  获得当前时间，时间轴联系。校正聊天记录
 */
public class RecordChatTimeLinkerKit {
    /**
     * Receives every pool change; it is supplied once through the constructor.
     */
    RecordChatPoolManager recordChatPoolManager;
    boolean chatAvailable = false;//为false时下一次同步先清空并重建聊天池
    public RecordChatTimeLinkerKit(RecordChatPoolManager poolManager){
        recordChatPoolManager = poolManager;
    }

    /**
     * currentPlayNodeLong is in the same units as the values in detailTimeInt. playMod separates
     * touch seeks from ordinary progress. dataBuilder supplies the chat binder used for the reset
     * at position zero.
     */
    public synchronized  void  linkChatMessage(long currentPlayNodeLong, Contract.PlayModel playMod, RecordDataBuilder dataBuilder, ArrayList<DuiaChatMessage> listVCM, ArrayList<String> detailTimeInt) {
        //如果聊天消息为空，直接返回
        if (listVCM == null) {
            chatAvailable = false;
            return;
        }
        // The chat-panel flag is read from the global LVDataTransfer data bean on every call, so
        // toggling it takes effect on the next sync.
        if (!LVDataTransfer.getInstance().getDataBean().isChatPanel) {
            //不是聊天模式，且为竖屏时不去刷新聊天数据
            if (LivingUtils.isPortrait()) return;
        }
                List<DuiaChatMessage> listSmaller=null;
                try {
                    // Position zero is treated as a restart: the pool is emptied and the binder
                    // receives an empty list. Setting chatAvailable to true keeps the next call
                    // from rebuilding again.
                    if (currentPlayNodeLong == 0) {
                        ArrayList<DuiaChatMessage> duiaChatMessages = new ArrayList<>();
                        //清空所有的消息
                        recordChatPoolManager.clearLastMsgs();
                        dataBuilder.getChatBinder().notifyChatDataByComplete(duiaChatMessages);
                        chatAvailable = true;
                        return;
                    }
                    // An empty listVCM skips everything below and leaves both the pool and the
                    // flag as they were.
                    if (listVCM.size() > 0) {
                        // The long is narrowed through String.valueOf. A position beyond int range
                        // makes parseInt throw, and the catch below then ends the call.
                        int currentPlayNode = Integer.parseInt(String.valueOf(currentPlayNodeLong));
                        // A negative result is read as a miss, and at the fallback below -n-1 is
                        // read as the insertion point, the same convention as
                        // Collections.binarySearch.
                        int nodeSeek = LivingUtils.binarySearch(detailTimeInt, currentPlayNode);
                        int nodeBeforeOne = 0;
                        if (nodeSeek >= 0) {
                            // nodeBeforeOne stays 0 for the first 1000 units. After that, a miss
                            // at currentPlayNode-1000 falls back to the first message at or after
                            // that time.
                            if (currentPlayNode > 1000) {
                                nodeBeforeOne = LivingUtils.binarySearch(detailTimeInt, currentPlayNode - 1000);
                                if (nodeBeforeOne < 0) {
                                    nodeBeforeOne = -nodeBeforeOne - 1;
                                }
                            }
                        } else {
                            // Only an exact match proceeds. A position with no message at exactly
                            // that time is logged and ignored, and the pool is left unchanged.
                            LoggerHelper.e("linkChatMessage>>currentPlayNode没有找到", "", false, "聊天RecordChatTimeLinkerKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                        //nodeSeek表示当前时间点，nodeBeforeOne 往前1000个时间单位的时间点。listSmaller是seek时从头读取的聊天记录。
                         if (nodeSeek < listVCM.size()) {
                             // Example with times 500, 1200, 1800, 2500. Position 2500 finds the
                             // last index 3, so listSmaller is all four messages. Position 1800
                             // finds index 2; 800 would insert at 1, so nodeBeforeOne is 1 and
                             // listSmaller holds only the 500 message.
                             if(nodeSeek == listVCM.size() - 1){
                                 listSmaller = listVCM.subList(0, nodeSeek+1);
                             }else {
                                 listSmaller = listVCM.subList(0, nodeBeforeOne);
                             }
                        }
                        // The window runs from nodeBeforeOne up to, but not including, the message
                        // at nodeSeek. For position 1800 above it holds only the 1200 message. For
                        // 2500, where 1500 inserts at 2, it holds only the 1800 message.
                        List<DuiaChatMessage>  listchatbefore30 = listVCM.subList(nodeBeforeOne, nodeSeek);
                        // listSmaller is empty when nodeBeforeOne is 0 and nodeSeek is not the
                        // last index. That case goes to the append branch below and does not set
                        // chatAvailable.
                        if (listSmaller != null && listSmaller.size() > 0) {
                            // First sync after a reset: the pool is replaced rather than appended
                            // to, so earlier history appears at once.
                            if (!chatAvailable) {
                                LoggerHelper.e("linkChatMessage>>seek 拖动后的当前位置以前的聊天记录条数:"+listSmaller.size(), "", false, "聊天RecordChatTimeLinkerKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                List<DuiaChatMessage>  listPo1 = new ArrayList<>();
                                listPo1.clear();
                                //最多保留最后30条
                                if(listSmaller.size()>30){
                                    // Example: 45 earlier messages give index 15, which keeps
                                    // messages 15 to 44.
                                    int index = listSmaller.size()-30;
                                    listPo1.addAll(listSmaller.subList(index, listSmaller.size()));
                                }
                                else if(listSmaller.size()<=30){
                                    listPo1.addAll(listSmaller);
                                }
                                // listPo1 is a new ArrayList, so the pool is not handed a subList
                                // view backed by listVCM.
                                recordChatPoolManager.cleanPool(listPo1);
                            } else {
                                 // A touch seek rebuilds the pool the same way as the first sync,
                                 // even though chatAvailable is already true.
                                 if (playMod == Contract.PlayModel.PLAY_SEEKTOUCH) {
                                     LoggerHelper.e("linkChatMessage>>seek 拖动后的当前位置以前的聊天记录条数:"+listSmaller.size(), "", false, "聊天RecordChatTimeLinkerKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                     List<DuiaChatMessage>  listPo1 = new ArrayList<>();
                                     listPo1.clear();
                                     //最多保留最后30条
                                     if(listSmaller.size()>30){
                                         int index = listSmaller.size()-30;
                                         listPo1.addAll(listSmaller.subList(index, listSmaller.size()));
                                     }
                                     else if(listSmaller.size()<=30){
                                         listPo1.addAll(listSmaller);
                                     }
                                     recordChatPoolManager.cleanPool(listPo1);
                                 } else {
                                         // Ordinary progress appends the trailing window one
                                         // message at a time instead of rebuilding the pool.
                                         if (listchatbefore30 != null && listchatbefore30.size() > 0) {
                                         /**拖动播放过程中，专门刷新聊天列表*/
                                         if (dataBuilder == null || dataBuilder.getChatBinder() == null) return;
                                         List<DuiaChatMessage>  listPo1 = new ArrayList<>();
                                         //播放过程中最多填多少数据
                                         if(listchatbefore30.size()>100){
                                             int index = listchatbefore30.size()-100;
                                             listPo1.addAll(listchatbefore30.subList(index, listchatbefore30.size()));
                                         }
                                         else if(listchatbefore30.size()<=100){
                                             listPo1.addAll(listchatbefore30);
                                         }
                                         Iterator<DuiaChatMessage> iterator = listPo1.iterator();
                                         while (iterator.hasNext()) {
                                             DuiaChatMessage tmp = iterator.next();
                                             recordChatPoolManager.addMessageToPool(tmp);
                                         }

                                     }
                                 }
                             }
                             // Reached after any of the three branches above, unless the binder
                             // check returned early, so later calls append instead of rebuilding.
                             chatAvailable = true;
                        }else {
                             // With no earlier history the flag keeps its value, so a rebuild can
                             // still happen on a later call once listSmaller has content.
                             if (listchatbefore30 != null && listchatbefore30.size() > 0) {
                                 /**拖动播放过程中，专门刷新聊天列表*/
                                 if (dataBuilder == null || dataBuilder.getChatBinder()== null) return;
                                 List<DuiaChatMessage>  listPo1 = new ArrayList<>();
                                 //播放过程中最多填多少数据
                                 if(listchatbefore30.size()>100){
                                     int index = listchatbefore30.size()-100;
                                     listPo1.addAll(listchatbefore30.subList(index, listchatbefore30.size()));
                                 }
                                 else if(listchatbefore30.size()<=100){
                                     listPo1.addAll(listchatbefore30);
                                 }
                                 LoggerHelper.e("linkChatMessage>>seek 后添加数据2:"+listPo1.size(), "", false, "聊天RecordChatTimeLinkerKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                                 for (DuiaChatMessage msg : listPo1) {
                                     recordChatPoolManager.addMessageToPool(msg);
                                 }
                             }
                        }

                    }
                } catch (Exception e) {
                    // Any exception, including index errors from subList, is printed and
                    // swallowed. The pool keeps whatever changes were already made.
                    e.printStackTrace();
                }


    }





}
