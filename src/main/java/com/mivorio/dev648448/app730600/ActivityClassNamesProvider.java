/*
 * A subtype of ClassNamesProvider that adds no methods of its own.
 */
package com.mivorio.dev648448.app730600;

public interface ActivityClassNamesProvider extends ClassNamesProvider {
}
