/*
 * Maps each lock-file path to one ReentrantLock shared by every instance in the process, so
 * threads using the same path contend on one lock; release closes the file channel if one is set
 * and then unlocks.
 */
package filelock;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LockFile {
   // One in-process lock per lock-file path, shared by all instances.
   public static final HashMap LOCKS = new HashMap();
   public final File file;
   public final Lock lock;
   public final boolean exclusive;
   public FileChannel channel;

   public LockFile(String name, File folder, boolean borrowed) {
      this.file = new File(folder, name + ".lck");
      String path = file.getAbsolutePath();
      Lock pathLock;
      // Lookup and insertion happen under one monitor, so two instances for the same path cannot
      // each create their own lock.
      synchronized (LOCKS) {
         Object existing = LOCKS.get(path);
         if (existing == null) {
            existing = new ReentrantLock();
            LOCKS.put(path, existing);
         }

         pathLock = (Lock) existing;
      }

      this.lock = pathLock;
      this.exclusive = borrowed;
   }

   public final void release() {
      if (channel != null) {
         try {
            channel.close();
         } catch (IOException ignored) {}
      }

      // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold it;
      // the constructor does not acquire it.
      lock.unlock();
   }
}
