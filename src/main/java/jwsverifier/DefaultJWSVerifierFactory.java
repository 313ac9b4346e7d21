/*
 * Picks a JWS verifier for a header and a key. The value of jwsHeader.q() is checked against
 * v_2.d, then z_2.c, then r_2.c, and the matching branch requires a SecretKey, RSAPublicKey or
 * ECPublicKey and builds a MAC, RSA or ECDSA verifier. A key of the wrong type throws
 * KeyTypeException naming the expected class, and a value found in none of the three throws
 * JOSEException. Each new verifier then receives a value from this factory's own JCAContext.
 */
package jwsverifier;

import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.proc.JWSVerifierFactory;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.SecretKey;

import jose.JOSEException;
import jose.JWSHeader;
import jose.KeyTypeException;

import crypto.ECDSAVerifier;
import crypto.MACVerifier;
import crypto.RSASSAVerifier;

import ta.r_2;
import ta.v_2;
import ta.z_2;

import jca.JCAContext;

public class DefaultJWSVerifierFactory implements JWSVerifierFactory {
    public static final Set SUPPORTED_ALGORITHMS;
    private final JCAContext jcaContext = new JCAContext();

    static {
        // A LinkedHashSet keeps the entries from the three groups in insertion order and stores
        // any entry that appears in more than one group only once; the union is then wrapped
        // read-only.
        Set linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(v_2.d);
        linkedHashSet.addAll(z_2.c);
        linkedHashSet.addAll(r_2.c);
        SUPPORTED_ALGORITHMS = Collections.unmodifiableSet(linkedHashSet);
    }

    public JWSVerifier createJWSVerifier(JWSHeader jwsHeader, Key key) throws JOSEException {
        JWSVerifier verifier;
        // Branches are tried in this order, so if a value sat in more than one group the first
        // matching group would decide the verifier and key type.
        if (v_2.d.contains(jwsHeader.q())) {
            if (key instanceof SecretKey) {
                verifier = new MACVerifier((SecretKey) key);
            } else {
                throw new KeyTypeException(SecretKey.class);
            }
        } else if (z_2.c.contains(jwsHeader.q())) {
            if (key instanceof RSAPublicKey) {
                verifier = new RSASSAVerifier((RSAPublicKey) key);
            } else {
                throw new KeyTypeException(RSAPublicKey.class);
            }
        } else if (!r_2.c.contains(jwsHeader.q())) {
            throw new JOSEException("Unsupported JWS algorithm: " + jwsHeader.q());
        } else if (key instanceof ECPublicKey) {
            verifier = new ECDSAVerifier((ECPublicKey) key);
        } else {
            throw new KeyTypeException(ECPublicKey.class);
        }
        // Reached only after a verifier was built, since every failing branch has already thrown;
        // it hands jcaContext.a() from this factory to the verifier's context through c.
        verifier.getJCAContext().c(this.jcaContext.a());
        return verifier;
    }

    @Override
    public JCAContext getJCAContext() {
        return this.jcaContext;
    }
}
