/*
 * Supplies the live id string that TrtcLiveManager puts in front of the user id when joining.
 */
package live;

public interface LiveIdProvider {
    String getLiveid();
}
