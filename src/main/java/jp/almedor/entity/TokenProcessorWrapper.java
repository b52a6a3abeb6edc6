/*
 * Wraps the Struts TokenProcessor singleton and forwards generateToken for a given id.
 */
package jp.almedor.entity;

import org.apache.struts.util.TokenProcessor;

public class TokenProcessorWrapper {

    private TokenProcessor tokenProcessor_ = null;

    public TokenProcessorWrapper() {
        // The instance is fetched once at construction and reused by every call.
        tokenProcessor_ = TokenProcessor.getInstance();
    }

    public String generateToken(final String id) {
        return tokenProcessor_.generateToken(id);
    }
}
