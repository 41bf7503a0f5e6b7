// Stand-in for the host platform's IJSONResponse: the answer of an AJAX event.
package pt.bratevex.dif.presentation.ajax;

import net.sf.json.JSON;

import pt.bratevex.dif.model.dataset.DataSetException;

public interface IJSONResponse {

    JSON toJSON() throws DataSetException;
}
