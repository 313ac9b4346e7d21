/*
 * Checks whether an affine point, given directly or as an EC public key's W, satisfies y^2 = x^3 +
 * ax + b modulo the curve's prime p.
 */
package app.crypto;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Helper methods for interacting with points on {@link java.security.spec.EllipticCurve}s
 */
public abstract class CurvePoints
{

    public static boolean isOnCurve(BigInteger bigInteger, BigInteger bigInteger1, ECParameterSpec ecparameterspec)
    {
        EllipticCurve ellipticcurve = ecparameterspec.getCurve();
        // For y^2 = x^3 + 2x + 3 mod 97, the point (3, 6) gives 36 on both sides and passes; a
        // binary ECFieldF2m field throws ClassCastException at the cast.
        return bigInteger1.pow(2).mod(((ECFieldFp)ellipticcurve.getField()).getP()).equals(bigInteger.pow(3).add(ellipticcurve.getA().multiply(bigInteger)).add(ellipticcurve.getB()).mod(((ECFieldFp)ellipticcurve.getField()).getP()));
    }

    public static boolean isPublicKeyOnCurve(ECPublicKey ecpublickey, ECParameterSpec ecparameterspec)
    {
        ECPoint point = ecpublickey.getW();
        return isOnCurve(point.getAffineX(), point.getAffineY(), ecparameterspec);
    }
}
