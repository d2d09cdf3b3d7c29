/*
 * Wraps an ArrayList and mirrors its element count in the inherited AtomicInteger value, so size()
 * and isEmpty() read that counter instead of the list. Each method that changes the list first
 * calls the list, then calls lazySet with the list's new size. Reads and lookups go straight to
 * the list. lazySet is an ordered write without a full fence, so another thread may see the new
 * count a little after the change itself.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends AtomicInteger rather than holding one, so the count lives in this object and the
 * inherited get() is the size.
 */
public final class AtomicList<T> extends AtomicInteger implements List<T>, RandomAccess {
    /**
     * Backing store: changes must go through this class's methods, because only they refresh the
     * counter.
     */
    public final ArrayList<T> list = new ArrayList<>();

    @Override
    public final boolean add(T t) {
        boolean add = list.add(t);
        // Reads the size after the add so the counter matches the list; for example, three
        // elements plus one add gives lazySet(4).
        lazySet(list.size());
        return add;
    }

    public final boolean addAll(Collection<? extends T> collection) {
        boolean addAll = list.addAll(collection);
        lazySet(list.size());
        return addAll;
    }

    public final void clear() {
        list.clear();
        // The list is empty after clear, so the counter is set to 0 without asking the list.
        lazySet(0);
    }

    public final boolean contains(Object obj) {
        return list.contains(obj);
    }

    public final boolean containsAll(Collection<?> collection) {
        return list.containsAll(collection);
    }

    /**
     * Compares the backing lists when given another AtomicList; otherwise compares the backing
     * list with obj, following ArrayList's element-by-element List equality.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof AtomicList) {
            return list.equals(((AtomicList) obj).list);
        }
        return list.equals(obj);
    }

    public final T get(int i) {
        return list.get(i);
    }

    public final int hashCode() {
        return list.hashCode();
    }

    public final int indexOf(Object obj) {
        return list.indexOf(obj);
    }

    /**
     * Reads the counter, not the list, so it always agrees with size().
     */
    public final boolean isEmpty() {
        return get() == 0;
    }

    public final Iterator<T> iterator() {
        return list.iterator();
    }

    public final int lastIndexOf(Object obj) {
        return list.lastIndexOf(obj);
    }

    public final ListIterator<T> listIterator() {
        return list.listIterator();
    }

    public final boolean remove(Object obj) {
        boolean remove = list.remove(obj);
        lazySet(list.size());
        return remove;
    }

    public final boolean removeAll(Collection<?> collection) {
        boolean removeAll = list.removeAll(collection);
        lazySet(list.size());
        return removeAll;
    }

    public final boolean retainAll(Collection<?> collection) {
        boolean retainAll = list.retainAll(collection);
        lazySet(list.size());
        return retainAll;
    }

    /**
     * Replacing an element leaves the count unchanged, so the counter is not touched.
     */
    public final T set(int i, T t) {
        return list.set(i, t);
    }

    public final int size() {
        return get();
    }

    public final List<T> subList(int i, int i2) {
        return list.subList(i, i2);
    }

    public final Object[] toArray() {
        return list.toArray();
    }

    public final String toString() {
        return list.toString();
    }

    @Override // java.util.List
    public final ListIterator<T> listIterator(int i) {
        return list.listIterator(i);
    }

    @Override // java.util.List
    public final <E> E[] toArray(E[] eArr) {
        return (E[]) list.toArray(eArr);
    }

    @Override // java.util.List
    public final void add(int i, T t) {
        list.add(i, t);
        lazySet(list.size());
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection<? extends T> collection) {
        boolean addAll = list.addAll(i, collection);
        lazySet(list.size());
        return addAll;
    }

    @Override // java.util.List
    public final T remove(int i) {
        T remove = list.remove(i);
        lazySet(list.size());
        return remove;
    }
}
