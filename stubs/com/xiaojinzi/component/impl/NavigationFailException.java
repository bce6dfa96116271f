/* Stand-in for the component router library's navigation failure
   (com.xiaojinzi.component.impl): the error inside a RouterErrorResult. */
package com.xiaojinzi.component.impl;

public class NavigationFailException extends RuntimeException {

    public NavigationFailException(String message) {
        super(message);
    }

    public NavigationFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
