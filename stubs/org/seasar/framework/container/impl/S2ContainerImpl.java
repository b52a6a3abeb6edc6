/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container.impl;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.aopalliance.intercept.MethodInterceptor;
import org.h2.jdbcx.JdbcConnectionPool;
import org.seasar.dao.annotation.tiger.S2Dao;
import org.seasar.dao.impl.DaoHandler;
import org.seasar.extension.jta.TransactionManagerImpl;
import org.seasar.framework.aop.proxy.AopProxy;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.util.ResourceUtil;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The container built from a dicon file on the class path. Components are made on demand by their
 * instance mode and joined by setter injection; the current request and response are bound per
 * thread by S2ContainerFilter.
 */
public class S2ContainerImpl implements S2Container {

    static final ThreadLocal<HttpServletRequest> request_ = new ThreadLocal<HttpServletRequest>();

    static final ThreadLocal<HttpServletResponse> response_ = new ThreadLocal<HttpServletResponse>();

    /**
     * One &lt;component&gt; of the dicon file.
     */
    public static class ComponentDef {
        String name_;
        Class<?> class_;
        String instance_;
        boolean autoBinding_;
        String path_;
        List<String[]> properties_ = new ArrayList<String[]>();
        List<String[]> aspects_ = new ArrayList<String[]>();
        Object singleton_;

        public String getName() {
            return name_;
        }

        public Class<?> getComponentClass() {
            return class_;
        }
    }

    List<ComponentDef> defs_ = new ArrayList<ComponentDef>();

    Map<String, ComponentDef> names_ = new HashMap<String, ComponentDef>();

    ServletContext servletContext_;

    Map<String, Object> localScope_ = Collections.synchronizedMap(new HashMap<String, Object>());

    ClassLoader loader_;

    JdbcConnectionPool dataSource_;

    TransactionManager transactionManager_;

    /**
     * Reads the dicon file and, when a JDBC URL is set, opens the database and runs schema.sql.
     * @param path class path resource such as "app.dicon"
     * @param servletContext the web application, or null outside a web container
     */
    public S2ContainerImpl(String path, ServletContext servletContext) {
        // Unlike Seasar2, where a factory reads the dicon file and builds the container through
        // its no-argument constructor, this stub parses the file itself here and opens the
        // database when jdbc.url is set.
        servletContext_ = servletContext;
        loader_ = Thread.currentThread().getContextClassLoader();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new java.io.StringReader("")));
            InputStream in = loader_.getResourceAsStream(path);
            if (in == null) {
                throw new IllegalArgumentException("resource not found: " + path);
            }
            NodeList list;
            try {
                // Only component elements are read, nested ones included. Include elements are
                // ignored, unlike Seasar2, which loads the included dicon files and treats a
                // component inside a property as an inner component of that property.
                list = builder.parse(in).getElementsByTagName("component");
            } finally {
                in.close();
            }
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                ComponentDef def = new ComponentDef();
                def.name_ = e.getAttribute("name").isEmpty() ? null : e.getAttribute("name");
                def.class_ = Class.forName(e.getAttribute("class"), true, loader_);
                def.instance_ = e.getAttribute("instance").isEmpty() ? "singleton" : e.getAttribute("instance");
                // Any value but "none" means full auto binding here, while Seasar2 treats
                // "constructor", "property" and "semiauto" as different modes from "auto".
                def.autoBinding_ = !"none".equals(e.getAttribute("autoBinding"));
                def.path_ = e.getAttribute("path");
                NodeList props = e.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++) {
                    Element p = (Element) props.item(j);
                    def.properties_.add(new String[] {p.getAttribute("name"), p.getTextContent().trim()});
                }
                NodeList aspects = e.getElementsByTagName("aspect");
                for (int j = 0; j < aspects.getLength(); j++) {
                    Element a = (Element) aspects.item(j);
                    def.aspects_.add(new String[] {a.getAttribute("pointcut"), a.getTextContent().trim()});
                }
                defs_.add(def);
                if (def.name_ != null) {
                    names_.put(def.name_, def);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        if (getSetting("jdbc.url") != null) {
            getDataSource();
        }
    }

    /**
     * Binds the current request and response to this thread; nulls unbind.
     */
    public static void bind(HttpServletRequest request, HttpServletResponse response) {
        if (request == null) {
            request_.remove();
            response_.remove();
        } else {
            request_.set(request);
            response_.set(response);
        }
    }

    public static HttpServletRequest getRequest() {
        return request_.get();
    }

    public static HttpServletResponse getResponse() {
        return response_.get();
    }

    public List<ComponentDef> getComponentDefs() {
        return defs_;
    }

    /**
     * @param componentKey a component name, an external name (request, response, session,
     *     application, applicationScope), a class or interface, or a ComponentDef
     */
    public Object getComponent(Object componentKey) {
        if (componentKey instanceof ComponentDef) {
            return getInstance((ComponentDef) componentKey);
        }
        if (componentKey instanceof Class) {
            Class<?> type = (Class<?>) componentKey;
            ComponentDef found = null;
            for (ComponentDef def : defs_) {
                if (type.isAssignableFrom(def.class_)) {
                    if (found != null) {
                        // In this stub a class key matching two or more components throws
                        // IllegalStateException; Seasar2 throws its own
                        // TooManyRegistrationRuntimeException instead.
                        throw new IllegalStateException("more than one component of " + type.getName());
                    }
                    found = def;
                }
            }
            if (found != null) {
                return getInstance(found);
            }
            if (isExternal(type)) {
                return getExternal(type);
            }
            throw new IllegalArgumentException("no component of " + type.getName());
        }
        String name = String.valueOf(componentKey);
        ComponentDef def = names_.get(name);
        if (def != null) {
            return getInstance(def);
        }
        HttpServletRequest request = request_.get();
        // This stub knows only these five external names and throws IllegalArgumentException for
        // any other unknown name. Seasar2 also serves names such as requestScope and sessionScope,
        // and throws ComponentNotFoundRuntimeException.
        switch (name) {
        case "request":
            return request;
        case "response":
            return response_.get();
        case "session":
            return request == null ? null : request.getSession(true);
        case "application":
            return servletContext_;
        case "applicationScope":
            return servletContext_ == null ? localScope_ : new AttributeMap(servletContext_);
        default:
            throw new IllegalArgumentException("no component named " + name);
        }
    }

    boolean isExternal(Class<?> type) {
        return type == S2Container.class || type == HttpServletRequest.class
                || type == HttpServletResponse.class || type == HttpSession.class
                || type == ServletContext.class || type == DataSource.class
                || type == TransactionManager.class;
    }

    Object getExternal(Class<?> type) {
        HttpServletRequest request = request_.get();
        if (type == S2Container.class) {
            return this;
        } else if (type == HttpServletRequest.class) {
            return request;
        } else if (type == HttpServletResponse.class) {
            return response_.get();
        } else if (type == HttpSession.class) {
            return request == null ? null : request.getSession(true);
        } else if (type == ServletContext.class) {
            return servletContext_;
        } else if (type == DataSource.class) {
            return getDataSource();
        }
        return getTransactionManager();
    }

    Object getInstance(ComponentDef def) {
        HttpServletRequest request = request_.get();
        if ("singleton".equals(def.instance_)) {
            synchronized (def) {
                if (def.singleton_ == null) {
                    create(def, o -> def.singleton_ = o);
                }
                return def.singleton_;
            }
        } else if (def.name_ != null && request != null
                && ("request".equals(def.instance_) || "session".equals(def.instance_))) {
            if ("request".equals(def.instance_)) {
                Object o = request.getAttribute(def.name_);
                return o != null ? o : create(def, c -> request.setAttribute(def.name_, c));
            }
            HttpSession session = request.getSession(true);
            Object o = session.getAttribute(def.name_);
            return o != null ? o : create(def, c -> session.setAttribute(def.name_, c));
        }
        return create(def, o -> { });
    }

    /**
     * Makes the component, hands it to register before injecting it (so cycles end), then injects.
     */
    Object create(ComponentDef def, Consumer<Object> register) {
        if (def.class_ == Properties.class && !def.path_.isEmpty()) {
            Properties props = ResourceUtil.getProperties(def.path_);
            register.accept(props);
            return props;
        }
        if (def.class_.isInterface() && def.class_.isAnnotationPresent(S2Dao.class)) {
            Object dao = Proxy.newProxyInstance(def.class_.getClassLoader(), new Class<?>[] {def.class_},
                    new DaoHandler(def.class_, getDataSource()));
            register.accept(dao);
            return dao;
        }
        Object target;
        try {
            // The public no-argument constructor is always used, so the arg elements of Seasar2
            // (constructor injection) are not supported here.
            target = def.class_.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + def.class_.getName(), e);
        }
        Object component = target;
        if (!def.aspects_.isEmpty()) {
            MethodInterceptor[] interceptors = new MethodInterceptor[def.aspects_.size()];
            Pattern[] pointcuts = new Pattern[interceptors.length];
            for (int i = 0; i < interceptors.length; i++) {
                String[] aspect = def.aspects_.get(i);
                String pointcut = aspect[0].trim().replaceAll("\\s*,\\s*", "|");
                pointcuts[i] = pointcut.isEmpty() ? null : Pattern.compile(pointcut);
                interceptors[i] = (MethodInterceptor) getComponent(aspect[1]);
            }
            component = AopProxy.create(target, interceptors, pointcuts);
        }
        register.accept(component);
        inject(target, def);
        return component;
    }

    void inject(Object target, ComponentDef def) {
        Set<String> done = new HashSet<String>();
        for (String[] property : def.properties_) {
            String value = property[1];
            // A property body here is only a quoted literal, converted to the setter's type, or a
            // component name. Seasar2 evaluates the body as an OGNL expression, so an unquoted
            // number such as 10 would be looked up here as a component name and fail.
            Object component = value.startsWith("\"") ? null : getComponent(value);
            Method setter = null;
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(setterName(property[0])) && m.getParameterTypes().length == 1
                        && (component == null || m.getParameterTypes()[0].isInstance(component))) {
                    setter = m;
                }
            }
            if (setter == null) {
                throw new IllegalStateException("no setter for " + property[0] + " in " + def.class_.getName());
            }
            Object arg = component != null ? component : new SimpleTypeConverter().convertIfNecessary(
                    value.substring(1, value.length() - 1), setter.getParameterTypes()[0]);
            invoke(setter, target, arg);
            done.add(setter.getName());
        }
        if (!def.autoBinding_) {
            return;
        }
        for (Method m : target.getClass().getMethods()) {
            Binding binding = m.getAnnotation(Binding.class);
            // The binding type is only checked for NONE. A MUST setter that finds no component is
            // silently skipped here, whereas Seasar2 throws when a MUST binding cannot be met.
            if (!m.getName().startsWith("set") || m.getName().length() == 3 || m.getParameterTypes().length != 1
                    || Modifier.isStatic(m.getModifiers()) || done.contains(m.getName())
                    || (binding != null && binding.bindingType() == BindingType.NONE)) {
                continue;
            }
            Class<?> type = m.getParameterTypes()[0];
            Object arg = null;
            if (isExternal(type)) {
                arg = getExternal(type);
            } else if (type.isInterface() && !type.getName().startsWith("java.")) {
                String name = m.getName().substring(3, 4).toLowerCase() + m.getName().substring(4);
                ComponentDef found = names_.get(name);
                if (found == null || !type.isAssignableFrom(found.class_)) {
                    found = null;
                    int count = 0;
                    for (ComponentDef d : defs_) {
                        if (type.isAssignableFrom(d.class_)) {
                            found = d;
                            count++;
                        }
                    }
                    found = count == 1 ? found : null;
                }
                // request- and session-scoped components are skipped outside a request
                if (found != null && (request_.get() != null || "singleton".equals(found.instance_)
                        || "prototype".equals(found.instance_))) {
                    arg = getInstance(found);
                }
            }
            if (arg != null) {
                invoke(m, target, arg);
            }
        }
    }

    static String setterName(String property) {
        return "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    static void invoke(Method m, Object target, Object arg) {
        try {
            m.invoke(target, arg);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("cannot inject " + m, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot inject " + m, e);
        }
    }

    /**
     * A setting from the system properties, else from the commonProperties component.
     */
    String getSetting(String key) {
        String value = System.getProperty(key);
        if (value == null && names_.containsKey("commonProperties")) {
            value = ((Properties) getComponent("commonProperties")).getProperty(key);
        }
        return value;
    }

    /**
     * The H2 connection pool over the setting jdbc.url (jdbc.user, jdbc.password); schema.sql on
     * the class path runs once when it opens.
     */
    public synchronized DataSource getDataSource() {
        if (dataSource_ == null) {
            String url = getSetting("jdbc.url");
            if (url == null) {
                throw new IllegalStateException("jdbc.url is not set");
            }
            String user = getSetting("jdbc.user");
            String password = getSetting("jdbc.password");
            dataSource_ = JdbcConnectionPool.create(url, user == null ? "sa" : user,
                    password == null ? "" : password);
            if (loader_.getResource("schema.sql") != null) {
                ResourceDatabasePopulator populator =
                    new ResourceDatabasePopulator(new ClassPathResource("schema.sql", loader_));
                populator.setSqlScriptEncoding("UTF-8");
                populator.execute(dataSource_);
            }
        }
        return dataSource_;
    }

    public synchronized TransactionManager getTransactionManager() {
        if (transactionManager_ == null) {
            transactionManager_ = new TransactionManagerImpl(getDataSource());
        }
        return transactionManager_;
    }

    /**
     * Closes the database.
     */
    public synchronized void destroy() {
        // Only the connection pool is closed. Seasar2's destroy also runs the destroy methods of
        // the components it created.
        if (dataSource_ != null) {
            dataSource_.dispose();
            dataSource_ = null;
        }
    }

    /**
     * A Map over the attributes of the ServletContext.
     */
    static class AttributeMap extends AbstractMap<String, Object> {

        ServletContext context_;

        AttributeMap(ServletContext context) {
            context_ = context;
        }

        public Object get(Object key) {
            return context_.getAttribute(String.valueOf(key));
        }

        public Object put(String key, Object value) {
            Object old = get(key);
            context_.setAttribute(key, value);
            return old;
        }

        public Object remove(Object key) {
            Object old = get(key);
            context_.removeAttribute(String.valueOf(key));
            return old;
        }

        public Set<Map.Entry<String, Object>> entrySet() {
            Map<String, Object> map = new HashMap<String, Object>();
            for (Enumeration<String> e = context_.getAttributeNames(); e.hasMoreElements();) {
                String name = e.nextElement();
                map.put(name, context_.getAttribute(name));
            }
            return map.entrySet();
        }
    }
}
