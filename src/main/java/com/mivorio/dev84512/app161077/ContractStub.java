/*
 * Declares an empty public final class with no fields or methods.
 */
package com.mivorio.dev84512.app161077;

public final class ContractStub {
}
