package app.init;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.tornerix.android.tv.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 组件初始化器。
 *
 * <p>负责发现并初始化所有 {@link Initializer} 实现，支持依赖管理和初始化顺序控制。</p>
 *
 * <p>初始化流程：</p>
 * <ol>
 *   <li>通过元数据发现所有 {@link Initializer} 实现</li>
 *   <li>解析组件间的依赖关系</li>
 *   <li>先初始化依赖，再初始化组件本身</li>
 * </ol>
 *
 * <p>使用示例：</p>
 * <pre>{@code
 * AppInitializer initializer = AppInitializer.getInstance(context);
 * initializer.discoverComponents(metadata);
 * }</pre>
 *
 * @see Initializer 初始化组件接口
 */
public final class AppInitializer {

    /** 应用上下文（ApplicationContext） */
    public final Context appContext;

    /** 待初始化组件类集合 */
    public final HashSet pending;

    /** 已初始化组件实例映射 */
    public final HashMap components;

    /** 单例实例 */
    public static volatile AppInitializer instance;

    /** 同步锁 */
    public static final Object lock = new Object();

    /**
     * 构造函数。
     * @param context 应用上下文
     */
    public AppInitializer(Context context) {
        // Keeps the application context, not the caller's, so the singleton does not hold on to an
        // Activity or other short-lived context.
        this.appContext = context.getApplicationContext();
        this.pending = new HashSet();
        this.components = new HashMap();
    }

    /**
     * 获取单例实例。
     * @param context 应用上下文
     * @return AppInitializer 单例
     */
    public static AppInitializer getInstance(Context context) {
        // Double-checked locking; the field is volatile so other threads never see a partly built
        // instance. Later calls ignore their context argument.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发现并初始化所有组件。
     * @param metadata 包含组件类名的元数据包
     */
    public final void discoverComponents(Bundle metadata) {
        // Only metadata entries whose value equals this string are components, and the entry key
        // is taken as the class name.
        String componentMarker = appContext.getString(R.string.cw_initializer_metadata_value);

        // With null metadata nothing is discovered or initialized.
        if (metadata != null) {
            try {
                // 第一阶段：发现所有需要初始化的组件
                HashSet initialized = new HashSet();

                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    if (componentMarker.equals(value)) {
                        // A key naming a missing class aborts the whole discovery with an
                        // StartupException. Classes that do not implement Initializer are skipped
                        // without error.
                        Class<?> componentClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            pending.add(componentClass);
                        }
                    }
                }

                // 第二阶段：按依赖关系初始化组件
                for (Object cls : pending) {
                    // Classes already created as another component's dependency come from the
                    // cache, so each class is created at most once.
                    initComponent((Class) cls, initialized);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * 初始化单个组件及其依赖。
     * @param clazz       组件类
     * @param initialized 已在本次初始化图谱中的组件类（用于循环检测）
     * @return 组件实例
     */
    public final Object initComponent(Class clazz, HashSet initialized) {
        boolean tracing = androidx.tracing.Trace.isEnabled();

        try {
            // 系统追踪：记录组件初始化耗时
            if (tracing) {
                Trace.beginSection(clazz.getSimpleName());
            }

            // 循环依赖检测
            if (initialized.contains(clazz)) {
                throw new IllegalStateException(
                        String.format("Cannot initialize %s. Cycle detected.", clazz.getName()));
            }

            Object instance;
            if (!components.containsKey(clazz)) {
                // Marked before its dependencies are resolved, so a dependency that leads back
                // here is caught as a cycle.
                initialized.add(clazz);

                try {
                    // 实例化组件
                    Initializer component = (Initializer) clazz.getDeclaredConstructor().newInstance();

                    // 递归初始化依赖
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Object dep : dependencies) {
                            Class depClass = (Class) dep;
                            if (!components.containsKey(depClass)) {
                                // Dependencies are created first, so create() can rely on them
                                // being in the map.
                                initComponent(depClass, initialized);
                            }
                        }
                    }

                    // 初始化当前组件
                    instance = component.create(appContext);
                    // The cycle check runs before the cache lookup, so a created class must leave
                    // the chain. Otherwise a second dependant reaching it would be reported as a
                    // cycle.
                    initialized.remove(clazz);
                    components.put(clazz, instance);
                } catch (Throwable t) {
                    // Every failure is wrapped, including a dependency's StartupException or cycle
                    // error, so nested failures gain one wrapper per level.
                    throw new StartupException(t);
                }
            } else {
                instance = components.get(clazz);
            }

            return instance;
        } finally {
            // 系统追踪：结束记录
            Trace.endSection();
        }
    }
}
