// Stand-in for the host platform's DefinitionClassNotAnnotated: a definition class lacks its annotation.
package pt.bratevex.comquest.business.api.exceptions;

public class DefinitionClassNotAnnotated extends Exception {

    private static final long serialVersionUID = 1L;

    public DefinitionClassNotAnnotated(Class<?> definitionClass) {
        super("Class " + definitionClass.getName() + " has no definition annotation");
    }
}
