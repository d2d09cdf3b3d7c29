// Stand-in for the native core of the comScore streaming tag (com.comscore:android-analytics, served by Maven
// Central). The tag's Java layer is the real one; its core (libcomScore, built for Android devices) does not load on
// this JVM. robolectric.properties lists com.comscore in instrumentedPackages, so the core's native methods return
// defaults; these shadows answer where the Java layer needs a value (the core's object handles, the version it checks
// against its own) and record the streaming calls the app makes through the Java layer, with the metadata they carry.
// Instrumentor lets Robolectric instrument the tag's classes at all (see there); it is registered in
// src/test/resources/META-INF/services.
package tv.milevex.host;

import com.comscore.Analytics;
import com.comscore.Configuration;
import com.comscore.streaming.AdvertisementMetadata;
import com.comscore.streaming.AdvertisementType;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.ContentType;
import com.comscore.streaming.StreamingAnalytics;
import com.comscore.util.setup.Setup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.MutableClass;

public final class ComscoreTag {
    private static final List<String> calls = new ArrayList<>();
    /** Each metadata object the core built (by handle): what the app set on its builder. */
    private static final Map<Long, Map<String, Object>> built = new HashMap<>();
    private static long lastHandle;

    /** Told each streaming call as it is recorded (the play job prints it with the playhead). */
    public static volatile Consumer<String> listener;

    private ComscoreTag() {}

    /** The streaming calls recorded so far, in order. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private static void record(String call) {
        synchronized (ComscoreTag.class) {
            calls.add(call);
        }
        Consumer<String> to = listener;
        if (to != null) to.accept(call);
    }

    private static synchronized long newHandle() {
        built.put(++lastHandle, new HashMap<>());
        return lastHandle;
    }

    private static synchronized void set(long builder, String name, Object value) {
        Map<String, Object> fields = built.get(builder);
        if (fields != null) fields.put(name, value);
    }

    private static synchronized long build(long builder, String kind) {
        long handle = newHandle();
        built.get(handle).putAll(built.get(builder));
        built.get(handle).put("kind", kind);
        return handle;
    }

    /** "content SHORT_FORM_ON_DEMAND, length 8000, id c-1": the kind, the type's name in the tag's constants, length and id if set. */
    private static synchronized String describe(long handle) {
        Map<String, Object> fields = built.get(handle);
        if (fields == null) return "null";
        Object type = fields.get("mediaType");
        String name = type == null ? "no media type" : String.valueOf(type);
        for (Field constant : ("advertisement".equals(fields.get("kind")) ? AdvertisementType.class : ContentType.class).getFields()) {
            try {
                if (constant.getType() == int.class && type != null && constant.getInt(null) == (Integer) type) name = constant.getName();
            } catch (IllegalAccessException ignored) {
                // public constants
            }
        }
        return fields.get("kind") + " " + name + ", length " + fields.get("length") + (fields.containsKey("uniqueId") ? ", id " + fields.get("uniqueId") : "");
    }

    /** The core keeps no application name, version or id until one is set: the tag's start then reads the app's own. */
    @Implements(Configuration.class)
    public static class ShadowConfiguration {
        @Implementation protected static String getApplicationNameNative() { return ""; }
        @Implementation protected static String getApplicationVersionNative() { return ""; }
        @Implementation protected static String getApplicationIdNative() { return ""; }
    }

    /** The tag's start; its setup checks that the core's version is its Java layer's. */
    @Implements(Analytics.class)
    public static class ShadowAnalytics {
        @Implementation protected static String getVersionNative() { return Setup.getPlatformSetup().getJavaCodeVersion(); }
        @Implementation protected static void startNative(String appDataDir) { record("Analytics.start()"); }
    }

    /** The streaming calls the app makes on the tag. */
    @Implements(StreamingAnalytics.class)
    public static class ShadowStreamingAnalytics {
        @Implementation protected long newCppInstanceNative(long configuration) { return newHandle(); }
        @Implementation protected void createPlaybackSessionNative(long p) { record("createPlaybackSession()"); }
        @Implementation protected void setMetadataNative(long p, long metadata) { record("setMetadata(" + describe(metadata) + ")"); }
        @Implementation protected void startFromPositionNative(long p, long positionMs) { record("startFromPosition(" + positionMs + ")"); }
        @Implementation protected void notifyPlayNative(long p) { record("notifyPlay()"); }
        @Implementation protected void notifyPauseNative(long p) { record("notifyPause()"); }
        @Implementation protected void notifyEndNative(long p) { record("notifyEnd()"); }
        @Implementation protected void notifyBufferStartNative(long p) { record("notifyBufferStart()"); }
        @Implementation protected void notifyBufferStopNative(long p) { record("notifyBufferStop()"); }
        @Implementation protected void notifySeekStartNative(long p) { record("notifySeekStart()"); }
    }

    /** Content metadata: the builder's handle and the fields the description names. */
    @Implements(ContentMetadata.class)
    public static class ShadowContentMetadata {
        @Implementation protected static long newCppInstanceBuilderNative() { return newHandle(); }
        @Implementation protected static long buildNative(long builder) { return build(builder, "content"); }
        @Implementation protected static void mediaTypeNative(long builder, int type) { set(builder, "mediaType", type); }
        @Implementation protected static void lengthNative(long builder, long length) { set(builder, "length", length); }
        @Implementation protected static void uniqueIdNative(long builder, String id) { set(builder, "uniqueId", id); }
    }

    /** Advertisement metadata, as ShadowContentMetadata: its type (pre-, mid- or post-roll) and length. */
    @Implements(AdvertisementMetadata.class)
    public static class ShadowAdvertisementMetadata {
        @Implementation protected static long newCppInstanceBuilderNative() { return newHandle(); }
        @Implementation protected static long buildNative(long builder) { return build(builder, "advertisement"); }
        @Implementation protected static void mediaTypeNative(long builder, int type) { set(builder, "mediaType", type); }
        @Implementation protected static void lengthNative(long builder, long length) { set(builder, "length", length); }
    }

    /**
     * Robolectric's instrumentor, but a constructor that does work on the stack before its super constructor call
     * (as the tag's minified classes do: `this` duplicated for the field writes after the call, a parameter or a
     * field write put before it) is first rewritten into the shape Robolectric splits: the writes to this object's
     * fields, then the receiver and arguments, the call, and what stayed on the stack loaded again after it. Done
     * only where everything before the call is a load of a local or a constant, a duplication or such a write, so
     * the rewrite changes no value; other constructors are left as they are.
     */
    public static class Instrumentor extends ClassInstrumentor {
        @Override
        protected void instrumentConstructor(MutableClass mutableClass, MethodNode method) {
            hoist(mutableClass.classNode.superName, mutableClass.classNode.name, method.instructions);
            super.instrumentConstructor(mutableClass, method);
        }

        private static boolean wide(AbstractInsnNode load) {
            int op = load.getOpcode();
            return op == Opcodes.LLOAD || op == Opcodes.DLOAD || op == Opcodes.LCONST_0 || op == Opcodes.LCONST_1
                || op == Opcodes.DCONST_0 || op == Opcodes.DCONST_1
                || (op == Opcodes.LDC && (((LdcInsnNode) load).cst instanceof Long || ((LdcInsnNode) load).cst instanceof Double));
        }

        private static boolean isThis(AbstractInsnNode load) {
            return load.getOpcode() == Opcodes.ALOAD && ((VarInsnNode) load).var == 0;
        }

        private static void hoist(String superName, String name, InsnList code) {
            List<AbstractInsnNode> stack = new ArrayList<>();
            List<AbstractInsnNode> writes = new ArrayList<>();
            for (AbstractInsnNode insn = code.getFirst(); insn != null; insn = insn.getNext()) {
                int op = insn.getOpcode();
                int top = stack.size();
                if (op < 0) continue;
                if (op >= Opcodes.ACONST_NULL && op <= Opcodes.ALOAD) {
                    stack.add(insn);
                } else if (op == Opcodes.DUP && top >= 1 || op == Opcodes.DUP2 && top >= 1 && wide(stack.get(top - 1))) {
                    stack.add(stack.get(top - 1));
                } else if (op == Opcodes.DUP2 && top >= 2) {
                    stack.add(stack.get(top - 2));
                    stack.add(stack.get(top - 1));
                } else if (op == Opcodes.PUTFIELD && top >= 2 && isThis(stack.get(top - 2))) {
                    writes.add(stack.remove(top - 2));
                    writes.add(stack.remove(top - 2));
                    writes.add(insn);
                } else if (op == Opcodes.INVOKESPECIAL) {
                    MethodInsnNode call = (MethodInsnNode) insn;
                    int taken = Type.getArgumentTypes(call.desc).length + 1;
                    if (!call.name.equals("<init>") || !(call.owner.equals(superName) || call.owner.equals(name))
                        || top < taken || !isThis(stack.get(top - taken))) return;
                    if (top == taken && writes.isEmpty() && new java.util.HashSet<>(stack).size() == top) return;
                    for (AbstractInsnNode before = code.getFirst(); before != call; ) {
                        AbstractInsnNode next = before.getNext();
                        if (before.getOpcode() >= 0) code.remove(before);
                        before = next;
                    }
                    for (AbstractInsnNode write : writes) code.insertBefore(call, write.clone(null));
                    for (AbstractInsnNode load : stack.subList(top - taken, top)) code.insertBefore(call, load.clone(null));
                    for (int left = top - taken - 1; left >= 0; left--) code.insert(call, stack.get(left).clone(null));
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
