// Stand-in for the host platform's IJSONResponse: the answer of an AJAX event.
package pt.bratevex.dif.presentation.ajax;

public interface IJSONResponse {
}
