package net.midemex.model;

/**
 * Plain holder, not bound to XML. The fields below start as empty strings so they are never null
 * unless assigned.
 */
public class LoginModel {
    // identificador do passageiro
    public String id;

    // id do recibo
    public String recibo;

    // email do usuario
    public String email;

    // celular
    public String celular;

    // nome do usuario
    public String nome;

    //perfil do usuario
    public String perfil;

    // perfil padrão do usuário
    public String perfil_padrao;

    // país do usuário
    public String pais;

    //tipo de login
    public String tipoLogin;

    // autorizado
    public String pessoaAutorizado = "";

    // código cliente vindo na solicitação da viagem.
    public String pessoaCliente = "";

    // nome do cliente
    public String nomeCliente = "";

    // nome do perfil
    public String nomePerfil = "";

    // filial selecionada
    public String filialContrato = "";

    // app token
    public String appToken = "";

}
