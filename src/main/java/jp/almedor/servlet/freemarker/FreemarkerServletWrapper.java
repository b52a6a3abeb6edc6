/*
 * Serves FreeMarker templates with a loader that reads template files through
 * InputStreamReaderExt, and puts shared values into each request before rendering.
 * preTemplateProcess sets the response encoding and content type from request attributes and
 * copies settings from the common properties held by the Seasar container. It also adds a
 * per-request boundary token, as both a request attribute and a response header, and exposes the
 * JS properties as JSON. The configuration and object wrapper built by the base servlet are kept
 * in fields. The servlet registers itself in the container's applicationScope map, so processNow
 * can render a template into a buffer outside the normal request flow.
 */
package jp.almedor.servlet.freemarker;

import freemarker.ext.servlet.FreemarkerServlet;
import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.ICommonConst;
import jp.almedor.IErrorConst;
import jp.almedor.entity.TokenProcessorWrapper;
import jp.almedor.exception.ApplicationRuntimeException;

import net.arnx.jsonic.JSON;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.framework.util.ResourceUtil;

/**
 * FreemarkerServlet.
 */
public class FreemarkerServletWrapper extends FreemarkerServlet {

    static final long serialVersionUID = -1L;

    /**
     * Configuration captured in createConfiguration; processNow loads its templates from it, so it
     * must be set before processNow is called.
     */
    Configuration config_;

    /**
     * Object wrapper captured in createObjectWrapper and passed to createModel in processNow.
     */
    ObjectWrapper wrapper_;

    @Override
    public void init() throws ServletException {
        // The base init builds the configuration, so the loader can only be replaced after it
        // returns; templates are then resolved relative to the template path.
        super.init();
        Configuration config = getConfiguration();
        config.setTemplateLoader(new WebappTemplateLoaderExt(
            getServletContext(),
            getTemplatePath()));
    }

    @Override
    protected boolean preTemplateProcess(HttpServletRequest request,
            HttpServletResponse response,
            Template template,
            TemplateModel data) throws ServletException, IOException {

        // ブラウザエンコード
        String encoding = (String) request.getAttribute(ICommonConst.OUTPUT_ENCODING);
        if(encoding != null) {
            // Set before the content type below so that the charset appended there reflects this
            // encoding.
            response.setCharacterEncoding(encoding);
        }

        // ブラウザmimeType
        String mimeType = (String) request.getAttribute(ICommonConst.OUTPUT_MIMETYPE);
        if(mimeType != null) {
            // With no encoding attribute, the charset comes from whatever encoding the response
            // already has.
            response.setContentType(mimeType + ";charset=" + response.getCharacterEncoding());
        }

        // 共通プロパティ
        S2Container container = SingletonS2ContainerFactory.getContainer();
        // Read from the container on every request; debug defaults to false and the web root to an
        // empty string when their keys are missing.
        Properties props = (Properties)
            container.getComponent(ICommonConst.COMMON_PROPERTIES);
        request.setAttribute("debug",
            Boolean.parseBoolean(props.getProperty("debug", "false")));
        request.setAttribute(ICommonConst.KEY_WEBROOT,
            props.getProperty(ICommonConst.KEY_WEBROOT,""));
        request.setAttribute(ICommonConst.KEY_APP_PATH,
            request.getContextPath());

        String version = props.getProperty("version");
        if (version == null) {
            // Without a configured version, the current time in milliseconds is used, so the value
            // differs from one request to the next.
            version = String.valueOf(
                Calendar.getInstance().getTimeInMillis());
        }
        request.setAttribute("version", version);

        // ユニークキーを生成し、リクエスト属性とレスポンスヘッダに格納する。
        TokenProcessorWrapper token = new TokenProcessorWrapper();
        // Seeded with the current time, so each rendering gets its own token.
        String uniqueToken = token.generateToken(
                String.valueOf(System.currentTimeMillis()));

        String boundary = ICommonConst.RESPONSE_BOUNDARY + uniqueToken;
        request.setAttribute(ICommonConst.BOUNDARY, boundary);
        // The identical string is stored on the request and sent as a header, so the template
        // output and the header carry the same value.
        response.setHeader(ICommonConst.RESPONSE_BOUNDARY_HEADER, boundary);

        // js properties
        props = ResourceUtil.getProperties("jp/almedor/js.properties");
        // json形式の文字列に変換しテンプレートへ
        request.setAttribute("jsres", JSON.encode(props));

        // The base implementation runs last, and its result decides whether the template is
        // rendered.
        return super.preTemplateProcess(request,
            response,
            template,
            data);
    }

    @Override
    protected Configuration createConfiguration() {
        config_ = super.createConfiguration();
        return config_;
    }

    protected ObjectWrapper createObjectWrapper() {
        wrapper_ = super.createObjectWrapper();
        // Registering the servlet here lets other components fetch it from the map under
        // freemarkerServlet and call processNow.
        S2Container container = SingletonS2ContainerFactory.getContainer();
        Map applicationScope =
            (Map)container.getComponent("applicationScope");
        applicationScope.put("freemarkerServlet", this);
       return wrapper_;
    }

    /**
     * テンプレートを強制的に処理し、結果をStringBufferで返します。
     * テンプレートはTemplatePathを起点にします。
     * @param path テンプレートパス
     * @param request ServletRequest
     * @param response ServletResponse
     */
    public StringBuffer processNow(String path,
            HttpServletRequest request,
            HttpServletResponse response) {
        ServletContext servletContext = getServletContext();
        StringWriter writer = new StringWriter();
        try {
            Template template = null;
            TemplateModel model = null;

            // Create the template path data-model
            template = config_.getTemplate(path);
            // Builds the same data model a normal request gets; preTemplateProcess then also sets
            // this response's encoding, content type and boundary header and overwrites the
            // request attributes it manages.
            model = createModel(wrapper_,
                servletContext,
                request,
                response);
            // If preTemplateProcess returns false, nothing is rendered and an empty buffer is
            // returned.
            if (preTemplateProcess(request,
                response,
                template,
                model)) {
                try {
                    template.process(model, writer);
                } finally {
                    // postTemplateProcess runs in finally, so it also runs when processing throws.
                    postTemplateProcess(request,
                        response,
                        template,
                        model);
                }
            }
        } catch (IOException | TemplateException | ServletException ex) {
            // Each IO, template or servlet failure is rethrown as an unchecked
            // ApplicationRuntimeException with the invalid-template error code, keeping the
            // original as its cause.
            ApplicationRuntimeException exception = new ApplicationRuntimeException(
                IErrorConst.E_COMMON_INVALID_TEMPLATE);
            exception.initCause(ex);
            throw exception;
        }
        // The writer's own buffer is returned and holds the full rendered output.
        return writer.getBuffer();
    }
}
