/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.dao.impl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.dao.annotation.tiger.S2Dao;
import org.seasar.framework.exception.SQLRuntimeException;
import org.seasar.framework.exception.SSQLException;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.StreamUtils;

/**
 * Runs one SQL file per DAO method, &lt;package path&gt;/&lt;Interface&gt;_&lt;method&gt;.sql,
 * with :name parameters taken from the @Arguments names (or the properties of the one entity the
 * method takes); dotted names walk getters. Rows map onto the @S2Dao bean by column name.
 */
public class DaoHandler implements InvocationHandler {

    static final Map<Class<?>, Map<String, Method>> setters_ = new ConcurrentHashMap<Class<?>, Map<String, Method>>();

    Class<?> dao_;

    Class<?> bean_;

    NamedParameterJdbcTemplate jdbc_;

    Map<Method, String> sqls_ = new ConcurrentHashMap<Method, String>();

    public DaoHandler(Class<?> dao, DataSource dataSource) {
        dao_ = dao;
        bean_ = dao.getAnnotation(S2Dao.class).bean();
        jdbc_ = new NamedParameterJdbcTemplate(dataSource);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : dao_.getName();
        }
        String sql = getSql(method);
        Params params = new Params(method, args == null ? new Object[0] : args);
        try {
            return execute(method, sql, params);
        } catch (DataAccessException e) {
            for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
                if (t instanceof SQLException) {
                    throw new SQLRuntimeException(new SSQLException(sql, (SQLException) t));
                }
            }
            throw e;
        }
    }

    String getSql(Method method) throws IOException {
        String sql = sqls_.get(method);
        if (sql == null) {
            String path = dao_.getName().replace('.', '/') + "_" + method.getName() + ".sql";
            InputStream in = dao_.getClassLoader().getResourceAsStream(path);
            // A DAO method without an SQL file fails here, whereas S2Dao itself can build the SQL
            // for such methods, such as inserts, updates and deletes, from the bean and the method
            // name.
            if (in == null) {
                throw new IllegalStateException("SQL file not found: " + path);
            }
            try {
                sql = StreamUtils.copyToString(in, StandardCharsets.UTF_8).trim();
            } finally {
                in.close();
            }
            sqls_.put(method, sql);
        }
        return sql;
    }

    Object execute(Method method, String sql, Params params) throws Exception {
        String keyword = sql.replaceAll("(?s)^(\\s|--[^\\n]*\\n|/\\*.*?\\*/)*", "").split("[^A-Za-z]", 2)[0].toUpperCase();
        Class<?> type = method.getReturnType();
        if (keyword.equals("SELECT") || keyword.equals("WITH")) {
            if (type.isArray()) {
                List<Object> rows = jdbc_.query(sql, params, mapper(type.getComponentType()));
                Object array = Array.newInstance(type.getComponentType(), rows.size());
                for (int i = 0; i < rows.size(); i++) {
                    Array.set(array, i, rows.get(i));
                }
                return array;
            }
            List<Object> rows = jdbc_.query(sql, params, mapper(type));
            if (!rows.isEmpty() && rows.get(0) != null) {
                return rows.get(0);
            }
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        int count;
        Method idSetter = keyword.equals("INSERT") && params.entity_ != null ? getIdSetter(params.entity_.getClass()) : null;
        if (idSetter != null) {
            GeneratedKeyHolder keys = new GeneratedKeyHolder();
            count = jdbc_.update(sql, params, keys);
            if (!keys.getKeyList().isEmpty()) {
                Object key = keys.getKeyList().get(0).values().iterator().next();
                idSetter.invoke(params.entity_, convert(key, idSetter.getParameterTypes()[0]));
            }
        } else {
            count = jdbc_.update(sql, params);
        }
        return type == void.class ? null : convert(count, type);
    }

    static Object convert(Object value, Class<?> type) {
        return new org.springframework.beans.SimpleTypeConverter().convertIfNecessary(value, type);
    }

    /**
     * The setter of the property marked @Id(IdType.IDENTITY) on its getter or setter.
     */
    static Method getIdSetter(Class<?> type) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            Id id = m.getAnnotation(Id.class);
            if (id != null && id.value() == IdType.IDENTITY) {
                if (m.getName().startsWith("set")) {
                    return m;
                }
                String property = m.getName().substring(m.getName().startsWith("is") ? 2 : 3);
                return type.getMethod("set" + property, m.getReturnType());
            }
        }
        return null;
    }

    RowMapper<Object> mapper(Class<?> type) {
        if (ClassUtils.isPrimitiveOrWrapper(type) || type == String.class) {
            return (rs, row) -> column(rs, 1, type);
        }
        Class<?> bean = type.isAssignableFrom(bean_) ? bean_ : type;
        Map<String, Method> setters = getSetters(bean);
        return (rs, row) -> {
            try {
                Object o = bean.getDeclaredConstructor().newInstance();
                ResultSetMetaData meta = rs.getMetaData();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Method setter = setters.get(meta.getColumnLabel(i).replace("_", "").toLowerCase());
                    if (setter != null) {
                        Class<?> t = setter.getParameterTypes()[0];
                        Object v = column(rs, i, t);
                        if (v != null ? ClassUtils.resolvePrimitiveIfNecessary(t).isInstance(v) : !t.isPrimitive()) {
                            setter.invoke(o, v);
                        }
                    }
                }
                return o;
            } catch (SQLException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("cannot map a row onto " + bean.getName(), e);
            }
        };
    }

    static Object column(ResultSet rs, int index, Class<?> type) throws SQLException {
        if (type == TimeZone.class) {
            String id = rs.getString(index);
            return id == null ? null : TimeZone.getTimeZone(id);
        }
        return JdbcUtils.getResultSetValue(rs, index, type);
    }

    /**
     * Setters by lower-case property name.
     */
    static Map<String, Method> getSetters(Class<?> type) {
        Map<String, Method> setters = setters_.get(type);
        if (setters == null) {
            setters = new HashMap<String, Method>();
            for (Method m : type.getMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                    setters.putIfAbsent(m.getName().substring(3).toLowerCase(), m);
                }
            }
            setters_.put(type, setters);
        }
        return setters;
    }

    static boolean isEntity(Object o) {
        return o != null && !ClassUtils.isPrimitiveOrWrapper(o.getClass()) && !(o instanceof CharSequence)
                && !o.getClass().isArray() && !(o instanceof Enum) && !(o instanceof Collection);
    }

    /**
     * Parameter values: a name's first part is an @Arguments name or, for the one entity, its
     * property; the rest walk getters. Enums go as their name, arrays as lists.
     */
    static class Params extends AbstractSqlParameterSource {

        Map<String, Object> roots_ = new HashMap<String, Object>();

        Object entity_;

        Params(Method method, Object[] args) {
            Arguments arguments = method.getAnnotation(Arguments.class);
            if (arguments != null) {
                for (int i = 0; i < args.length && i < arguments.value().length; i++) {
                    roots_.put(arguments.value()[i], args[i]);
                }
            }
            if (args.length == 1 && isEntity(args[0])) {
                entity_ = args[0];
            }
        }

        public boolean hasValue(String name) {
            try {
                getValue(name);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        public Object getValue(String name) {
            String[] parts = name.split("\\.");
            Object value;
            int i = 1;
            if (roots_.containsKey(parts[0])) {
                value = roots_.get(parts[0]);
            } else if (entity_ != null && roots_.isEmpty()) {
                value = entity_;
                i = 0;
            } else {
                throw new IllegalArgumentException("no parameter " + name);
            }
            for (; i < parts.length && value != null; i++) {
                value = getProperty(value, parts[i]);
            }
            if (value instanceof Enum) {
                return ((Enum<?>) value).name();
            }
            if (value instanceof TimeZone) {
                return ((TimeZone) value).getID();
            }
            if (value != null && value.getClass().isArray()) {
                List<Object> list = new ArrayList<Object>();
                for (int j = 0; j < Array.getLength(value); j++) {
                    list.add(Array.get(value, j));
                }
                value = list;
            }
            // IN () is not SQL: an empty list goes as IN (NULL), which matches nothing
            return value instanceof Collection && ((Collection<?>) value).isEmpty()
                    ? Collections.singletonList(null) : value;
        }

        static Object getProperty(Object o, String name) {
            String property = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (String prefix : new String[] {"get", "is"}) {
                try {
                    Method m = o.getClass().getMethod(prefix + property);
                    if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                        m.setAccessible(true);
                    }
                    return m.invoke(o);
                } catch (NoSuchMethodException e) {
                    continue;
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + name + " of " + o.getClass().getName(), e);
                }
            }
            throw new IllegalArgumentException("no property " + name + " in " + o.getClass().getName());
        }
    }
}
