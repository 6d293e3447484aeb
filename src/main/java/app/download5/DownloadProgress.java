/*
 * Carries bytes written so far and total bytes for progress events.
 */
package app.download5;

public class DownloadProgress {
     long done;
     long total;

     public long getDone() {
          return done;
     }

     public long getTotal() {
          return total;
     }
}
