/*
 * Carries one fulfillment response in a public field that stays null until assigned.
 */
package com.Fentelio.data;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;

public class FulfillmentMessageEvent {
    public FulfillmentDto.ResponseData response;
}
