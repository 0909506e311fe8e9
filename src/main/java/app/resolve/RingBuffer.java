/*
 * Keeps an Object in elements plus three ints. size, grow and the removal methods treat them as a
 * circular Object[] buffer with head as the first slot, tail one past the last and mask as
 * capacity minus one; restoreViewOffset instead reads elements as a View, head and tail as a
 * stored top and left, and mask as a top offset.
 */
package app.resolve;

import app.view.ViewOffsets;

import android.view.View;

public final class RingBuffer {

    // Moves the view so that its top/left sit at the stored offsets relative to the stored layout position.
    public void restoreViewOffset() {
        var offsetTop = mask;
        var view = (View) elements;
        // Example: head 100, mask 10 and a current top of 120 shift the view by 10 - 20 = -10,
        // leaving top at 110; left always ends up at tail.
        ViewOffsets.offsetTopAndBottom(view, offsetTop - (view.getTop() - head));
        ViewOffsets.offsetLeftAndRight(view, 0 - (view.getLeft() - tail));
    }

    public Object elements;
    public int head, tail, mask;




    /**
     * Expects a full buffer: slots from head to the end, then 0 to head, are copied in order, so
     * head becomes 0 and tail the old capacity; doubling past int range throws.
     */
    public void grow() {
        Object[] elems = (Object[]) elements;
        int capacity = elems.length;
        int fromHead = capacity - head;
        int newCapacity = capacity << 1;
        if (newCapacity < 0) throw new RuntimeException("Max array capacity exceeded");
        Object[] grown = new Object[newCapacity];
        System.arraycopy(elems, head, grown, 0, fromHead);
        System.arraycopy((Object[]) elements, 0, grown, fromHead, head);
        elements = grown;
        head = 0;
        tail = capacity;
        mask = newCapacity - 1;
    }



    public void removeLastElements(int n){
        if (n<=0)return;
        if (size()<n)throw new ArrayIndexOutOfBoundsException();
        int oldTail = tail;
        // Clears back from tail to index 0 first, then wraps to the array end. Example: length 8,
        // head 6, tail 2, n 3 clears 0, 1 and 7, leaving tail 7.
        int end=  n<oldTail?oldTail-n:0;
        for (int i=end;i<tail;i++)((Object[])elements)[i]=null;
        int size = oldTail-end;
        n-=size;
        tail-=size;
        if (n>0){
            tail=((Object[])elements).length;
            end=tail-n;
            for (int i=end;i<tail;i++)((Object[])elements)[i]=null;
            tail=end;
        }
    }





    public void removeFirstElements(int n){
        if (n<=0)return;
        if (size()<n)throw new ArrayIndexOutOfBoundsException();
        int i=head;
        int end = i+n;
        int raw = ((Object[]) elements).length;
        if (end>=raw)end = raw;
        for (;i<end;i++)((Object[]) elements)[i]=null;
        n-=(end-head);
        // Example: length 8, head 6, n 3 clears 6 and 7, wraps head to 0, then clears 0 and sets
        // head to 1.
        head =(head+(end-head))&mask;
        if (n>0){
            for (i=0;i<n;i++)((Object[]) elements)[i]=null;
            head=n;
        }
    }


    public int size() {
        // With mask 7, head 6 and tail 2 this gives (2 - 6) & 7 = 4.
        return (tail - head) & mask;
    }
}
